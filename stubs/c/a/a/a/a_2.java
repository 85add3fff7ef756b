/*
 * Stand-in for the message helper library that the app calls under this shrunk name, which no
 * registry serves: a(View, text) shows a Snackbar on that view, a(Context, text) a Toast.
 */
package c.a.a.a;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

public final class a_2 {
    private a_2() {
    }

    public static void a(View view, CharSequence text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }

    public static void a(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
