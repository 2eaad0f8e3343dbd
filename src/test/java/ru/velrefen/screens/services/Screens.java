package ru.velrefen.screens.services;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.TestServer;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.widgets.BottomNavigationView;
import ru.velrefen.widgets.NavigationSections;

/** What the user sees and taps, as the services and pass tests need it. */
public final class Screens {

    private Screens() {
    }

    /** The shown view whose text is this one, or null; lists are scrolled through to find it. */
    public static TextView findText(View root, String text) {
        TextView found = findLaidOut(root, text);
        if (found != null) return found;
        List<RecyclerView> lists = lists(root, new ArrayList<>());
        // Inner lists first, while their outer list still holds them.
        Collections.reverse(lists);
        for (RecyclerView list : lists) {
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                found = findLaidOut(list, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<RecyclerView> lists(View root, List<RecyclerView> into) {
        if (root instanceof RecyclerView && root.isShown()) into.add((RecyclerView) root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) lists(group.getChildAt(i), into);
        }
        return into;
    }

    private static TextView findLaidOut(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findLaidOut(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the text to show, then taps it where the tap is handled (the text or a row holding it). */
    public static void tapText(View root, String text) {
        View view = TestServer.await(() -> findText(root, text));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the section's button in the bottom bar and returns the fragment it shows. */
    public static PlaceholderFragment openSection(MainActivity main, NavigationSections section) {
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        TestServer.<View>await(() -> navigation.findViewWithTag(section)).performClick();
        return TestServer.await(() -> {
            PlaceholderFragment shown = (PlaceholderFragment) main.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
            return shown != null && section.name().equals(shown.getName()) && shown.getView() != null ? shown : null;
        });
    }
}
