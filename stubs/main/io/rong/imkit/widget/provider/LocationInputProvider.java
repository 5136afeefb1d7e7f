// Stand-in for the RongCloud IM kit's location extension: asks the app's LocationProvider for a place and sends it.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.LocationMessage;

public class LocationInputProvider extends InputProvider.ExtendProvider {

    public LocationInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        // The plugin has no icon here, since this returns null, unlike the kit's location plugin,
        // which returns its own location drawable.
        return null;
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "位置";
    }

    @Override
    public void onPluginClick(final View view) {
        final Conversation conversation = getCurrentConversation();
        if (RongIM.getLocationProvider() == null || conversation == null) {
            return;
        }
        RongIM.getLocationProvider().onStartLocation(view.getContext(), new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                RongIM.getInstance().getRongIMClient().sendMessage(conversation.getConversationType(),
                        conversation.getTargetId(), message, null);
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
