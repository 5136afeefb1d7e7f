/*
 * Shows a screen with three template buttons, each wired to this activity's click handler. A click
 * on temp_three opens PublishActivity with 2 and a click on temp_two opens it with 1. Opening and
 * closing both apply ActivityTransition animations.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.widget.NavigationBar;

import java.lang.ref.WeakReference;

public class PhotoPortalActivity extends BaseActivity implements View.OnClickListener {

    private NavigationBar navigationBar;
    private Button tempOneButton;
    private Button tempTwoButton;
    private Button tempThreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_portal);
        navigationBar = (NavigationBar) findViewById(R.id.nav);
        navigationBar.setTitle(R.string.photo_portal);
        navigationBar.setOnNavigationListener(new PhotoPortalNavigationListener(this));
        tempOneButton=(Button) findViewById(R.id.temp_one);
        tempTwoButton=(Button) findViewById(R.id.temp_two);
        tempThreeButton=(Button) findViewById(R.id.temp_three);
        tempOneButton.setOnClickListener(this);
        tempTwoButton.setOnClickListener(this);
        tempThreeButton.setOnClickListener(this);
    }

    @Override
    public void finish(){
        super.finish();
        ActivityTransition.applyTransition(new WeakReference<Activity>(this), 1);
    }

    /**
     * Does nothing if the weak reference has been cleared; otherwise the transition is applied to
     * the calling activity right after the start.
     */
    public static void start(WeakReference<Activity> ctx) {
        Activity context = ctx.get();
        if (context != null) {
            context.startActivity(new Intent(context, PhotoPortalActivity.class));
            ActivityTransition.applyTransition(ctx, 2);
        }
    }

    @Override
    public void onClick(View v) {
        // Only temp_three and temp_two start PublishActivity, with 2 and 1; any other id reaches
        // the default branch.
        switch(v.getId()){
            case R.id.temp_three:
                PublishActivity.start(new WeakReference<Activity>(this),2);
                break;
            case R.id.temp_two:
                PublishActivity.start(new WeakReference<Activity>(this),1);
                break;
            default:
                break;
        }
    }
}
