package com.android.shiyang.test;

/**
 * 自动生成的，用来定位内部资源的帮助类
 */
public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int backgroundTransparent=0x7f010002;
        public static final int textColor=0x7f010001;
    }
    public static final class drawable {
        public static final int bo=0x7f020000;
        public static final int file=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int j=0x7f020003;
        public static final int logo=0x7f020004;
        public static final int music=0x7f020005;
        public static final int musicfile=0x7f020006;
        public static final int play=0x7f020007;
        public static final int x=0x7f020008;
    }
    public static final class id {
        public static final int adLayout=0x7f050000;
        public static final int adView=0x7f05000d;
        public static final int addBtn=0x7f05000f;
        public static final int btn=0x7f05000c;
        public static final int delBtn=0x7f050006;
        public static final int editBtn=0x7f050004;
        public static final int fileIcon=0x7f050007;
        public static final int fileName=0x7f050008;
        public static final int guide=0x7f050001;
        public static final int mp3Icon=0x7f050002;
        public static final int mp3Icon2=0x7f05000a;
        public static final int mp3Name=0x7f050003;
        public static final int mp3Name2=0x7f050009;
        public static final int openGroup=0x7f050012;
        public static final int playBtn=0x7f050005;
        public static final int putong=0x7f050015;
        public static final int returnBtn=0x7f050010;
        public static final int seekBar=0x7f05000b;
        public static final int startBtn=0x7f05000e;
        public static final int startTxt=0x7f050011;
        public static final int suiji=0x7f050013;
        public static final int upName=0x7f050016;
        public static final int upStart=0x7f050017;
        public static final int xunhuan=0x7f050014;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int child=0x7f030001;
        public static final int childitem=0x7f030002;
        public static final int file=0x7f030003;
        public static final int item=0x7f030004;
        public static final int item2child=0x7f030005;
        public static final int jindu=0x7f030006;
        public static final int main=0x7f030007;
        public static final int music=0x7f030008;
        public static final int mylist=0x7f030009;
        public static final int open=0x7f03000a;
        public static final int parent=0x7f03000b;
        public static final int update=0x7f03000c;
    }
    public static final class string {
        public static final int add_music=0x7f040004;
        public static final int add_return=0x7f04000d;
        public static final int addmusic_des=0x7f04000a;
        public static final int addmusic_label=0x7f040009;
        public static final int app_add=0x7f040003;
        public static final int app_ling=0x7f040002;
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int music_pause=0x7f040006;
        public static final int music_start=0x7f040005;
        public static final int music_stop=0x7f040007;
        public static final int mylist_noitem=0x7f040008;
        public static final int update_name=0x7f04000b;
        public static final int update_start=0x7f04000c;
    }
    public static final class styleable {
        public static final int net_youmi_android_AdView_backgroundColor = 0;
        public static final int net_youmi_android_AdView_backgroundTransparent = 2;
        public static final int net_youmi_android_AdView_textColor = 1;
        public static final int[] net_youmi_android_AdView = {
        	0x7f010000, 0x7f010001, 0x7f010002
        };
    }
}
