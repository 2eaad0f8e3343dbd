/*
 * Loads the user's configuration items and inflates one house section per item. Each section is
 * then filled on its own from a separate house-info request. The progress view covers only the
 * first request, and a null or empty list shows the empty message instead. Every callback first
 * checks isAdded, so responses that arrive after the fragment has left its activity are dropped. A
 * failed request, whether for the list or for one house, hides the progress and shows the error
 * message through the base class.
 */
package ru.velrefen.screens.house_info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.model_operations.HouseInfoModelOperations;
import ru.velrefen.mvc.models.HouseInfoModel;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AdditionalHouseInfo;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.HouseInfo;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.documents.DocumentsListActivity;

/**
 * The HOUSE_INFO section: for each of the user's addresses, its house with information (its name,
 * description, contacts and figures), its photos and its documents.
 */
public class HouseInfoFragment extends PlaceholderFragment {

    /**
     * One model serves the list request and all the per-house requests.
     */
    private final HouseInfoModelOperations model = new HouseInfoModel();
    private View progress;
    private TextView empty;
    private ViewGroup houses;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_house_info;
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        progress = view.findViewById(R.id.progress);
        empty = view.findViewById(R.id.house_info_empty);
        houses = view.findViewById(R.id.houses);
        loadHouseInfo();
        AnalyticsHelper.sendScreenEvent("Информация о доме");
    }

    @Override
    public String getTitle() {
        return getString(R.string.nav_bar_house_info);
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return true;
    }

    private void loadHouseInfo() {
        progress.setVisibility(View.VISIBLE);
        model.loadConfigurationItems(items -> {
            if (!isAdded()) return;
            progress.setVisibility(View.GONE);
            if (items == null || items.isEmpty()) {
                empty.setVisibility(View.VISIBLE);
                return;
            }
            // One section per address, in the server's order, filled as its house info arrives.
            for (ConfigurationItem item : items) {
                // Each section is added at once in list order, so the page order is fixed before
                // any house info arrives.
                View house = getLayoutInflater().inflate(R.layout.item_house_info, houses, false);
                houses.addView(house);
                // The lambda captures its own section view, so responses that arrive in any order
                // still fill the right section.
                model.getHouseInfo(item.getId(), info -> showHouseInfo(house, info), this::onError);
            }
        }, this::onError);
    }

    private void onError(ru.velrefen.mvc.MVC.ModelError error) {
        if (!isAdded()) return;
        progress.setVisibility(View.GONE);
        showIconMessage(error.getMessage());
    }

    private void showHouseInfo(View house, HouseInfo info) {
        // A null info leaves its already-added section blank.
        if (!isAdded() || info == null) return;
        ((TextView) house.findViewById(R.id.house_name)).setText(info.getName());
        ((TextView) house.findViewById(R.id.house_description)).setText(info.getDescription());
        ((TextView) house.findViewById(R.id.house_contacts)).setText(joinLines(info.getPhone(), info.getEmail(), info.getUrl()));
        // The figures are optional; without them the figures view keeps whatever its layout holds.
        AdditionalHouseInfo additional = info.getAdditionalInfo();
        if (additional != null) {
            ((TextView) house.findViewById(R.id.house_additional_info)).setText(joinLines(
                    line(R.string.house_info_living_space, additional.getFormattedLivingSpace()),
                    line(R.string.house_info_common_space, additional.getFormattedCommonSpace()),
                    line(R.string.house_info_flats, additional.getFlatsCount()),
                    line(R.string.house_info_floors, additional.getFloorsCount()),
                    line(R.string.house_info_entrances, additional.getEntrancesCount()),
                    line(R.string.house_info_lifts, additional.getLiftsCount()),
                    line(R.string.house_info_parking_places, additional.getParkingPlacesCount()),
                    line(R.string.house_info_construction_date, additional.getDateOfConstruction()),
                    line(R.string.house_info_commissioning, additional.getCommissioning()),
                    line(R.string.house_info_cadastral_number, additional.getCadastralNumber())));
        }
        ViewGroup photos = house.findViewById(R.id.house_photos);
        if (info.getPhotos() != null) {
            // Photos are appended one image view each, in the order the info lists them.
            for (AttachedFile photo : info.getPhotos()) {
                ImageView image = (ImageView) getLayoutInflater().inflate(R.layout.item_house_photo, photos, false);
                photos.addView(image);
                // Files of the instance need the tenant token, as the documents' previews do.
                Glide.with(this).load(new GlideUrl(photo.getUrl(), new LazyHeaders.Builder()
                        .addHeader("X-Auth-Tenant-Token", LocalRepository.getInstance().getAuthToken()).build()))
                        .into(image);
            }
        }
        View documentsButton = house.findViewById(R.id.house_documents_button);
        // The documents button appears only for a non-empty list; a null list hides it as well.
        boolean hasDocuments = info.getDocuments() != null && !info.getDocuments().isEmpty();
        documentsButton.setVisibility(hasDocuments ? View.VISIBLE : View.GONE);
        if (hasDocuments) {
            documentsButton.setOnClickListener(v ->
                    DocumentsListActivity.open(getActivity(), new ArrayList<>(info.getDocuments())));
        }
    }

    /** "Label: value", or null when the value is missing. */
    private String line(int labelRes, Object value) {
        // Any value type is accepted through toString, so counts, areas and dates share one path,
        // and a value that prints as empty counts as missing. For example, a flats count of 120
        // formats the label string with "120".
        if (value == null || TextUtils.isEmpty(value.toString())) return null;
        return getString(labelRes, value.toString());
    }

    /**
     * Skips null and empty entries, so missing fields leave no blank lines. For example, (phone,
     * null, url) gives "phone\nurl", and all missing gives an empty string.
     */
    private static String joinLines(String... lines) {
        List<String> present = new ArrayList<>();
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) present.add(line);
        }
        return TextUtils.join("\n", present);
    }
}
