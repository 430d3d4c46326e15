package helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Links the app opens outside itself. */
public final class AppContext {

    private AppContext() {
    }

    /** Opens the privacy policy in a browser; a context that is no activity starts it as a new task. */
    public static void openLink(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/privacy.html"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
