package model

/**
 * 一次保存的小组件配置，由设置页发出（SettingsViewModel.savedConfigs）。
 * 现有代码不读取其中任何字段，保存后各小组件自行从配置仓库读取设置。
 */
class WidgetConfig
