package com.veltafen.Base;

/** Placeholder until ov-util's BaseActivity is merged (ov-views branch only). */
public abstract class BaseActivity extends android.support.v4.app.FragmentActivity {
}
