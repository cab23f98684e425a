package app.control

/** VehicleBleController.sharedEventBus 的类型；没有任何代码读取它的成员。 */
class AppViewModelFactoryCompanion
