package androidx.navigation.common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int action = 2130968578;
        public static final int argType = 2130968640;
        public static final int destination = 2130968937;
        public static final int enterAnim = 2130969005;
        public static final int exitAnim = 2130969018;
        public static final int launchSingleTop = 2130969209;
        public static final int mimeType = 2130969373;
        public static final int nullable = 2130969444;
        public static final int popEnterAnim = 2130969489;
        public static final int popExitAnim = 2130969490;
        public static final int popUpTo = 2130969491;
        public static final int popUpToInclusive = 2130969492;
        public static final int popUpToSaveState = 2130969493;
        public static final int restoreState = 2130969541;
        public static final int route = 2130969547;
        public static final int startDestination = 2130969627;
        public static final int uri = 2130969850;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int NavAction_android_id;
        public static final int NavAction_destination;
        public static final int NavAction_enterAnim;
        public static final int NavAction_exitAnim;
        public static final int NavAction_launchSingleTop;
        public static final int NavAction_popEnterAnim;
        public static final int NavAction_popExitAnim;
        public static final int NavAction_popUpTo;
        public static final int NavAction_popUpToInclusive;
        public static final int NavAction_popUpToSaveState;
        public static final int NavAction_restoreState;
        public static final int NavArgument_android_defaultValue;
        public static final int NavArgument_android_name;
        public static final int NavArgument_argType;
        public static final int NavArgument_nullable;
        public static final int NavDeepLink_action;
        public static final int NavDeepLink_android_autoVerify = 0;
        public static final int NavDeepLink_mimeType;
        public static final int NavDeepLink_uri;
        public static final int NavGraphNavigator_startDestination;
        public static final int Navigator_android_id;
        public static final int Navigator_android_label;
        public static final int Navigator_route;
        public static final int[] NavAction;
        public static final int[] NavArgument;
        public static final int[] NavDeepLink;
        public static final int[] NavGraphNavigator;
        public static final int[] Navigator;

        static {
            NavAction_android_id = 0;
            NavAction_destination = 1;
            NavAction_enterAnim = 2;
            NavAction_exitAnim = 3;
            NavAction_launchSingleTop = 4;
            NavAction_popEnterAnim = 5;
            NavAction_popExitAnim = 6;
            NavAction_popUpTo = 7;
            NavAction_popUpToInclusive = 8;
            NavAction_popUpToSaveState = 9;
            NavAction_restoreState = 10;
            NavArgument_android_defaultValue = 1;
            NavArgument_android_name = 0;
            NavArgument_argType = 2;
            NavArgument_nullable = 3;
            NavDeepLink_action = 1;
            NavDeepLink_mimeType = 2;
            NavDeepLink_uri = 3;
            NavGraphNavigator_startDestination = 0;
            Navigator_android_id = 1;
            Navigator_android_label = 0;
            Navigator_route = 2;
            NavAction = new int[]{16842960, 2130968937, 2130969005, 2130969018, 2130969209, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969541};
            NavArgument = new int[]{16842755, 16843245, 2130968640, 2130969444};
            NavDeepLink = new int[]{16844014, 2130968578, 2130969373, 2130969850};
            NavGraphNavigator = new int[]{2130969627};
            Navigator = new int[]{16842753, 16842960, 2130969547};
        }

        private styleable() {
        }
    }
}
