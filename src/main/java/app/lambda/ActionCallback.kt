package app.lambda

/** 列表与表单之间传的回调：收一个参数（记录或记录列表），结果不用。 */
typealias ActionCallback = (Any?) -> Any
