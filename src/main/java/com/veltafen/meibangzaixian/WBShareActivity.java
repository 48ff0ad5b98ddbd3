package com.veltafen.meibangzaixian;

import com.umeng.socialize.media.WBShareCallBackActivity;

//sina share callback
public class WBShareActivity extends WBShareCallBackActivity {
}
