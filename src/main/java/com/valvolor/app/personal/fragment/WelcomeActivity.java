/*
 * Shows a menu of demo buttons. A click records the chosen demo in the static demoType field and
 * then launches DemoActivity. The Intent carries no extras, so that field is the only place the
 * choice is kept.
 */
package com.valvolor.app.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvolor.app.R;
import com.valvolor.app.personal.fragment.DemoConfig.DemoType;

public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    /**
     * Maps the clicked view's id to a DemoType. An unmatched id leaves demoType as it was (null
     * before any match) and still starts DemoActivity.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pure_listview:
                demoType = DemoType.Only_ListView;
                break;
            case R.id.btn_pure_scrollview:
                demoType = DemoType.Only_Scrollview;
                break;
            case R.id.btn_pure_gridview:
                demoType = DemoType.Only_GridView;
                break;
            case R.id.btn_mix_innerscroller:
                demoType = DemoType.Not_Pullable_Mixed;
                break;
            case R.id.btn_pull_to_add_inner_header:
                demoType = DemoType.Pull_to_add_Inner_Header_Mixed;
                break;
            case R.id.btn_pull_to_add_magic_header:
                demoType = DemoType.Pull_to_add_Magic_Header_Mixed;
                break;
            case R.id.btn_pull_to_add_magic_header_complicated_header:
                demoType = DemoType.Pull_to_add_Magic_Header_Mixed_Complicated_header;
                break;
            default:
                break;
        }

        startActivity(new Intent(this, DemoActivity.class));
    }

    /**
     * Static and package-visible, so the value outlives this activity instance and is shared by
     * every instance in the process.
     */
    static DemoType demoType;
    
}
