/*
 * Reads and writes StoredProto: a() returns the stored default instance, b encodes t through a
 * coded output stream using the schema for its class, and c parses a file stream.
 */
package app.proto

import B0.y_2

import E1.a_2
import E1.h_2
import E1.m_2

import androidx.glance.appwidget.protobuf.A_2
import androidx.glance.appwidget.protobuf.V_2

import java.io.FileInputStream

object ProtoSerializer : h_2<StoredProto> {

    @JvmField
    val defaultInstance: StoredProto = StoredProto.getDefaultInstance()

    override fun a(): StoredProto = defaultInstance

    override fun b(t: StoredProto, output: m_2) {
        val serializedSize = t.a(null)
        // The output buffer never grows beyond 4096 bytes
        val bufferSize = if (serializedSize > 4096) 4096 else serializedSize
        val codedOutput = androidx.glance.appwidget.protobuf.m_2(output, bufferSize)
        val schema = V_2.c.a(t.javaClass)
        val writer = codedOutput.f
        schema.g(t, writer ?: y_2(codedOutput))
        if (codedOutput.i > 0) {
            codedOutput.r0()
        }
    }

    override fun c(stream: FileInputStream): StoredProto =
        try {
            StoredProto.parseFrom(stream)
        } catch (exception: A_2) {
            throw a_2("Cannot read proto.", exception)
        }
}
