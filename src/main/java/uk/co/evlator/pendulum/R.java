package uk.co.evlator.pendulum;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int pendulum_icon=0x7f020000;
    }
    public static final class id {
        public static final int change_difficulty_button=0x7f050003;
        public static final int pendulumSurface=0x7f050001;
        public static final int play_button=0x7f050004;
        public static final int scoreView=0x7f050000;
        public static final int versionView=0x7f050002;
    }
    public static final class layout {
        public static final int game_activity=0x7f030000;
        public static final int title_screen=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int difficulty_easy=0x7f040006;
        public static final int difficulty_hard=0x7f040007;
        public static final int difficulty_label=0x7f040005;
        public static final int how_to_play_short=0x7f040004;
        public static final int how_to_play_title=0x7f040003;
        public static final int introduction=0x7f040000;
        public static final int play_button=0x7f040002;
    }
}
