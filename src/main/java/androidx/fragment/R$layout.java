/*
 * Exposes notification layout resource identifiers as static final ints that callers read
 * directly.
 */
package androidx.fragment;

public final class R$layout {

    /**
     * The private constructor blocks instances, since the class holds only constants.
     */
    private R$layout() {
    }

    /**
     * Values here match the same-named fields in the other packages.
     */
    public static final int notification_action = 2131296298;

    public static final int notification_action_tombstone = 2131296299;

    public static final int notification_template_custom_big = 2131296306;

    public static final int notification_template_icon_group = 2131296307;

    public static final int notification_template_part_chronometer = 2131296311;

    public static final int notification_template_part_time = 2131296312;
}
