/*
 * Replaces the navigation library's default splash with a white layout that centres a drawable
 * looked up by name.
 */
package net.braralia.tibetandictionary;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.reactnativenavigation.NavigationActivity;

public class MainActivity extends NavigationActivity {
    @Override
    public void addDefaultSplashLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        layout.setGravity(Gravity.CENTER);
        // The drawable is resolved by name at run time; if none named splash_screen exists, id is
        // 0 and getDrawable throws Resources.NotFoundException.
        int id = this.getResources().getIdentifier("splash_screen", "drawable", this.getPackageName());
        Drawable splashDrawable = this.getResources().getDrawable(id);
        ImageView splashImageView = new ImageView(this);
        splashImageView.setImageDrawable(splashDrawable);
        layout.addView(splashImageView);
        setContentView(layout);
    }
}
