package woshop.app;

/**
 * The phone-fare pay modes that need more than a confirm: 2 image code, 3 SMS code, 6 password.
 */
public class WoshopManager {

    public static int isShowCode2() {
        return 2;
    }

    public static int isShowCode3() {
        return 3;
    }

    public static int isShowCode6() {
        return 6;
    }
}
