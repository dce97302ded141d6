package prefmigration

/** LiveDataObserver's names for the member preferences' migration (migration.PreferenceMigration). */
typealias MemberPreferenceKey = migration.PreferenceKeyDefinition
typealias MemberPreferenceType = migration.PreferenceValueType
typealias MemberPreferenceMigration = migration.PreferenceMigration
