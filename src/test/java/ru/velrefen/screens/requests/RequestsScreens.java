package ru.velrefen.screens.requests;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.dialogs.RequestSuccessDialog;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.new_request.NewRequestActivity;
import ru.velrefen.widgets.BottomNavigationView;
import ru.velrefen.widgets.NavigationSections;

/** Opening the app's screens for the requests tests, as a tenant reaches them. */
public final class RequestsScreens {

    private RequestsScreens() {
    }

    /** Logs the tenant in and opens the main screen, as the start screen does. */
    public static MainActivity openMain(String phone) {
        TestServer.logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        TestServer.await(() -> navigation.findViewWithTag(NavigationSections.DASHBOARD));
        return main;
    }

    /** Taps the bottom section and returns the fragment it shows. */
    public static Fragment openSection(MainActivity main, NavigationSections section) {
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.findViewWithTag(section).performClick();
        ShadowLooper.idleMainLooper();
        return current(main);
    }

    public static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The texts of the rows' views with the id, after laying the list out. */
    public static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), id, result);
        }
        return result;
    }

    /** Every shown text of the list's rows. */
    public static List<String> allTexts(RecyclerView list) {
        return texts(list, View.NO_ID - 1);
    }

    private static void collect(View view, int id, List<String> result) {
        if ((id == View.NO_ID - 1 || view.getId() == id) && view instanceof TextView && view.isShown()) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, result);
            }
        }
    }

    /** The first shown view with the id among the list's rows. */
    public static View find(RecyclerView list, int id) {
        texts(list, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        assertNotNull("no view " + list.getResources().getResourceEntryName(id), null);
        return null;
    }

    /** The row of the list whose view with the id shows the text. */
    public static View row(RecyclerView list, int id, String text) {
        texts(list, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> found = new ArrayList<>();
            collect(list.getChildAt(i), id, found);
            if (found.contains(text)) return list.getChildAt(i);
        }
        assertNotNull("no row " + text, null);
        return null;
    }

    /** Opens the request form the intent starts, sends it with the comment once its service is in, and waits for its success. */
    public static void sendRequestForm(Class<? extends NewRequestActivity> screen, Intent order, String comment) {
        NewRequestActivity form = Robolectric.buildActivity(screen, order).setup().get();
        RecyclerView fields = form.findViewById(R.id.request_info_list);
        TestServer.await(() -> fields.getAdapter().getItemCount() > 1);
        ((EditText) find(fields, R.id.comment)).setText(comment);
        form.findViewById(R.id.send_request_button).performClick();
        TestServer.await(() -> form.getSupportFragmentManager().findFragmentByTag(RequestSuccessDialog.TAG));
    }
}
