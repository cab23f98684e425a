/*
 * An enum that pairs each vehicle Bluetooth command with a payload string and a Chinese
 * description, both fixed at construction and read through getters. Several constants share a
 * payload, for example every BASE_ door, boot and cycle command uses "1", so it is the constant,
 * not the command string, that tells them apart. BASE_BOOKING_ID and the two RPA constants carry
 * an empty payload.
 */
package com.my.mg.subsystem.bluetooth.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 车辆蓝牙指令：指令内容及其描述。
 */
public enum VehicleBleCommand {
    BASE_BOOKING_ID("", "发送 BOOKING_ID"),
    BASE_DOOR_LOCK("1", "锁车门"),
    BASE_DOOR_UNLOCK("1", "解锁车门"),
    BASE_BOOT_UNLOCK("1", "解锁后备箱"),
    BASE_DRIVE_CYCLE("1", "120 秒打火"),
    BASE_P2P_CYCLE("1", "120 秒打火"),
    BASE_LIFTGATE_OPEN("1", "电动尾门开"),
    /**
     * BASE_LIFTGATE_CLOSE is the only BASE_ constant whose payload is not "1" or empty; here it is
     * "2".
     */
    BASE_LIFTGATE_CLOSE("2", "电动尾门关"),
    QUERY_LOCK_STATUS("0205020100", "查询门锁状态"),
    QUERY_ENGINE_STATUS("0205030100", "查询发动机状态"),
    QUERY_WINDOW_STATUS("0205040100", "查询车窗状态"),
    QUERY_LAST_CMD_STATUS("0205010100", "查询最后指令状态"),
    /**
     * This payload is the shared 0205 prefix followed by the last six characters of the lock,
     * engine and window queries, in that order.
     */
    QUERY_ALL_STATUS("0205020100030100040100", "查询所有状态"),
    P2P_REQUEST_STATE("01", "请求 p2p 泊车状态"),
    P2P_EXIT("01", "app 主动退出 p2p 泊车"),
    P2P_MANUAL_MODE("11", "请求手动模式选择"),
    P2P_MANUAL_MODE_EXIT("02", "请求手动控制泊车结束"),
    P2P_REQUEST_ROUTE("01", "请求泊车线路"),
    P2P_CHOICE_ROUTE_1("2101", "请求选择泊车路线 1"),
    P2P_CHOICE_ROUTE_2("2102", "请求选择泊车路线 2"),
    MOVE_FORWARD("00010000", "前进"),
    MOVE_BACKWARD("00020000", "后退"),
    TURN_LEFT("00040000", "左转"),
    TURN_RIGHT("00080000", "右转"),
    SLIDE("01", "滑动"),
    /**
     * SLIDE_CANCEL and TURN_CANCEL share the same eight-character zero payload, which has the same
     * width as the MOVE_ and TURN_ direction payloads.
     */
    SLIDE_CANCEL("00000000", "滑动取消"),
    P2P_IS_ONLINE("01", "p2p 是否在线"),
    TURN_CANCEL("00000000", "取消"),
    P2P_SYSTEM_CHECK("01", "系统自检"),
    P2P_HOP("31", "跳变处理"),
    RPA_PARKING_FBK("", "RPA 接收数据"),
    RPA_PARKING_REQ("", "RPA 发送数据");

    /**
     * values() is wrapped once during class initialization, so getEntries returns the same list
     * object on every call instead of a fresh array.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String command;
    private final String desc;

    VehicleBleCommand(String command, String desc) {
        this.command = command;
        this.desc = desc;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public String getCommand() {
        return this.command;
    }

    public String getDesc() {
        return this.desc;
    }
}
