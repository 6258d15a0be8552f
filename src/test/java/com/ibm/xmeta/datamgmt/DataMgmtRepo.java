package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.client.IConnectionInfo;
import com.ibm.xmeta.admin.AdminAction;
import com.ibm.xmeta.admin.AdminCommand;
import com.ibm.xmeta.admin.ArgsUtil;
import com.ibm.xmeta.admin.option.Options;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-memory Derby repository of the data management tests, made once per JVM as a user makes one:
 * `xmetaAdmin initialize`, `deploy` of the model archives the build makes in target/models, then the
 * default connection of the services on it. The session user has the suite roles.
 */
final class DataMgmtRepo {

    static final String URL = "jdbc:derby:memory:datamgmt;create=true";
    static final String[] MODELS = { "XMetaLinkPointElements", "XMetaAssetInterchange", "ASCLModel",
            "ASCLCustomAttribute", "ASCLLogicalModel", "ASCLBI", "ASCLCT", "ContractLibraryModel" };
    static final String ROLES = "SuiteUser,SuiteAdmin";
    private static boolean made_;

    private DataMgmtRepo() {
    }

    static synchronized void open() throws Exception {
        System.setProperty("xmeta.session.roles", ROLES);
        if (made_) {
            return;
        }
        List<String> args = new ArrayList<String>(List.of("-driver", "org.apache.derby.jdbc.EmbeddedDriver",
                "-url", URL, "-user", "app", "-password", "app"));
        admin("initialize", args);
        for (String model : MODELS) {
            args.add("target/models/" + model + ".jar");
        }
        admin("deploy", args);
        // The services work on the default connection, which a JVM sets once (the tests run in a JVM of their own).
        DataMgmtExample.connect(new IConnectionInfo.JDBC("app", "app", "org.apache.derby.jdbc.EmbeddedDriver", URL));
        made_ = true;
    }

    @SuppressWarnings("unchecked")
    private static void admin(String label, List<String> args) throws Exception {
        AdminAction action = AdminAction.getByLabel(label);
        List<String> all = new ArrayList<String>(args);
        all.add(0, label);
        Options options = ArgsUtil.getOptions(action, all.toArray(new String[0]));
        ((AdminCommand.Exec<Options>) action.getExec()).run(options);
    }
}
