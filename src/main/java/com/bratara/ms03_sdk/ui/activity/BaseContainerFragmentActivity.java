/*
 * Base for screens that switch fragments inside R.id.frame_content. initAllComponent forces
 * left-to-right layout, runs the base setup, and then adds a default fragment if the container
 * exists. showContainerFragment hides every tracked fragment and shows the target, adding it on
 * first use, then updates the title. The fragments set is the state both methods share.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseContainerFragmentActivity extends MS03BaseFragmentActivity {
   /**
    * Fragment compares by identity, so passing the same instance again shows it again instead of
    * adding it twice.
    */
   private  HashSet<Fragment> fragments = new HashSet<>();
    @Override
    protected void initAllComponent() {
        // This is set before the base setup, so the window lays out left-to-right whatever the
        // locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        super.initAllComponent();
        // A layout without frame_content gets no default fragment and leaves the set empty.
        if (findViewById(R.id.frame_content) != null) {
            Fragment fragment = getDefaultContainerFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame_content, getDefaultContainerFragment());
            transaction.commit();
            fragments.add(fragment);
        }
    }
    protected void showContainerFragment(Fragment targetFragment,int titleResId) {
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        // The target is hidden together with the rest; the show later in the same transaction is
        // what leaves only the target visible.
        for(Fragment temp : fragments){
            transaction.hide(temp);
        }
        if(fragments.contains(targetFragment)){
            transaction.show(targetFragment);
        }else{
            fragments.add(targetFragment);
            transaction.add(R.id.frame_content, targetFragment).show(targetFragment);
        }
        transaction.commit();
        // textViewTitle is inherited, so the title changes on every switch even when the target
        // was already showing.
        textViewTitle.setText(titleResId);
    }

    @Override
    protected int getLeftButtonIcon(){
        return R.drawable.ico_function;
    }
    @Override
    protected int getRightButtonIcon(){
        return R.drawable.ico_selcet_device;
    }
    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_ms03_base;
    }
    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }
}
