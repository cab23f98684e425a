/*
 * Runs once at class load. It fills a one-entry property-reference array describing
 * getDataStore(Context) and builds the static dataStore value from "mg_datastore_config",
 * DismissAction(14) and 10.
 */
package app.sync;

public abstract class MgDataStore {
    public static final n4.e_2[] delegatedProperties;
    public static final H1.b_2 dataStore;

    static {
        h4.s_2 dataStoreProperty = new h4.s_2(MgDataStore.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        h4.A_2.a.getClass();
        delegatedProperties = new n4.e_2[]{dataStoreProperty};
        dataStore = G2.g_2.T("mg_datastore_config", new app.control.DismissAction(14), 10);
    }
}
