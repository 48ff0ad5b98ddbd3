/*
 * Hosts a conversation fragment from the layout and gives it the first chance to handle back
 * presses.
 */
package com.veltafen.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.veltafen.meibangzaixian.R;

import io.rong.imkit.fragment.ConversationFragment;

public class CustomerServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
    }

    @Override
    public void onBackPressed(){
        ConversationFragment fragment =  (ConversationFragment)this.
            getSupportFragmentManager().findFragmentById(R.id.conversation);
        // The activity finishes only when the fragment reports the press as unhandled; if the
        // layout lacks a fragment with id conversation, this line throws.
        if (!fragment.onBackPressed()){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return super.onKeyDown(keyCode, event);
    }
}
