package ru.velrefen.screens.house_info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.model_operations.HouseInfoModelOperations;
import ru.velrefen.mvc.models.HouseInfoModel;
import ru.velrefen.repository.models.AdditionalHouseInfo;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.HouseInfo;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.documents.DocumentsListActivity;

/**
 * The HOUSE_INFO section: the house of the user's first address with information (its name,
 * description, contacts and figures), and its documents.
 */
public class HouseInfoFragment extends PlaceholderFragment {

    private final HouseInfoModelOperations model = new HouseInfoModel();
    private View progress;
    private TextView name;
    private TextView description;
    private TextView contacts;
    private TextView additionalInfo;
    private View documentsButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_house_info;
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        progress = view.findViewById(R.id.progress);
        name = view.findViewById(R.id.house_name);
        description = view.findViewById(R.id.house_description);
        contacts = view.findViewById(R.id.house_contacts);
        additionalInfo = view.findViewById(R.id.house_additional_info);
        documentsButton = view.findViewById(R.id.house_documents_button);
        documentsButton.setVisibility(View.GONE);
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
            if (items == null || items.isEmpty()) {
                progress.setVisibility(View.GONE);
                name.setText(R.string.house_info_empty);
                return;
            }
            ConfigurationItem item = items.get(0);
            model.getHouseInfo(item.getId(), this::showHouseInfo, this::onError);
        }, this::onError);
    }

    private void onError(ru.velrefen.mvc.MVC.ModelError error) {
        if (!isAdded()) return;
        progress.setVisibility(View.GONE);
        showIconMessage(error.getMessage());
    }

    private void showHouseInfo(HouseInfo info) {
        if (!isAdded()) return;
        progress.setVisibility(View.GONE);
        if (info == null) {
            name.setText(R.string.house_info_empty);
            return;
        }
        name.setText(info.getName());
        description.setText(info.getDescription());
        contacts.setText(joinLines(info.getPhone(), info.getEmail(), info.getUrl()));
        AdditionalHouseInfo additional = info.getAdditionalInfo();
        if (additional != null) {
            additionalInfo.setText(joinLines(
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
        if (info.getDocuments() != null && !info.getDocuments().isEmpty()) {
            documentsButton.setVisibility(View.VISIBLE);
            documentsButton.setOnClickListener(v ->
                    DocumentsListActivity.open(getActivity(), new ArrayList<>(info.getDocuments())));
        }
    }

    /** "Label: value", or null when the value is missing. */
    private String line(int labelRes, Object value) {
        if (value == null || TextUtils.isEmpty(value.toString())) return null;
        return getString(labelRes, value.toString());
    }

    private static String joinLines(String... lines) {
        List<String> present = new ArrayList<>();
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) present.add(line);
        }
        return TextUtils.join("\n", present);
    }
}
