package org.braledex.opendj.setup.model;

/** Names and relative paths used by the setup. */
public final class SetupConstants {

    /** Copy of {@code template/setup-profiles} in the instance, deleted once the profiles have run. */
    public static final String SETUP_PROFILE_DIR_RELATIVE_PATH = "setup-profiles";

    /** Template of the sample entries, relative to the install. */
    public static final String MAKE_TEMPLATE_FILE_RELATIVE_PATH = "template/config/MakeLDIF/example.template";

    /** DN of the root user entry in the template {@code db/rootUser/rootUser.ldif}. */
    public static final String DEFAULT_ROOT_DN = "uid=admin";

    /** Folder of the extensions, relative to the install. */
    public static final String EXTENSIONS_DIR_RELATIVE_PATH = "extensions";

    private SetupConstants() {
    }
}
