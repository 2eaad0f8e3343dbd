/*
 * Shows the paginated list of registration addresses and passes every user action to a controller
 * that outlives the activity. onCreate wires the RecyclerView, adapter and buttons, then takes the
 * controller from a StateSaver or builds a new one from the intent extras, and attaches itself
 * with onTakeView. onDestroy puts the controller back and drops the reference. The controller then
 * drives the screen through the view-operation methods: bindPagination hooks Paginate callbacks to
 * its page loading, addItems and clearItems change the adapter, and the show methods open the next
 * registration step.
 */
package ru.velrefen.screens.login.adresses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.paginate.Paginate;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.databinding.ActivityRegistrationAddressesBinding;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.models.RegistrationSettings;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.login.flat.EnterFlatActivity;
import ru.velrefen.screens.login.tenant_info.TenantInfoActivity;

/**
 * Список адресов для регистрации.
 */
public class RegistrationAddressesActivity extends AppActivity implements RegistrationAddressesViewOperations {

    /// Константы Intent
    public static final String EXTRA_REGISTRATION_SETTINGS = "RegistrationAddressesActivity.EXTRA_REGISTRATION_SETTINGS", EXTRA_REGISTRATION_DATA = "RegistrationAddressesActivity.EXTRA_REGISTRATION_DATA";

    /// Тэг
    public static final String TAG = RegistrationAddressesActivity.class.getName();

    /**
     * Количество оставшихся элементов, при котором подгрузить еще данные.
     */
    public static final int LOADING_THRESHOLD = 5;

    /// Биндинг
    private ActivityRegistrationAddressesBinding binding;

    /// Контроллер
    private RegistrationAddressesControllerOperations<RegistrationAddressesViewOperations>
            controller;

    /// Сохранение контроллера
    private StateSaver<RegistrationAddressesControllerOperations<RegistrationAddressesViewOperations>>
            stateSaver;

    private RegistrationAddressesAdapter adapter;                // Адаптер списка

    private Paginate paginate;                                   // Паджинатор

    /**
     * Открывает экран регистрации.
     * @param context контекст
     * @param registrationSettings параметры регистрации
     * @param registrationData данные для регистрации
     */
    public static void open(Context context, RegistrationSettings registrationSettings, RegistrationData registrationData) {
        // Both extras are read back with getParcelableExtra in onCreate when no saved controller
        // exists, so these keys must match those reads.
        Intent intent = new Intent(context, RegistrationAddressesActivity.class);
        intent.putExtra(RegistrationAddressesActivity.EXTRA_REGISTRATION_DATA, registrationData);
        intent.putExtra(RegistrationAddressesActivity.EXTRA_REGISTRATION_SETTINGS, registrationSettings);
        context.startActivity(intent);
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    /**
     * Assigns binding, which onCreate uses right after super.onCreate, so this method must have
     * run by then.
     */
    @Override
    public View getLayoutView() {
        // Создаем экран
        binding = ActivityRegistrationAddressesBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.registration));

        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        binding.list.setLayoutManager(layoutManager);
        adapter = new RegistrationAddressesAdapter(getLayoutInflater());
        adapter.setOnAddressClickListener(this::onAddressClicked);
        binding.list.setAdapter(adapter);

        // The lambdas read the controller field at click time, not now, so they use whichever
        // controller is set below.
        binding.nextButton.setOnClickListener(v -> controller.nextClicked());
        binding.skipButton.setOnClickListener(v -> controller.skipClicked());

        // Получаем контроллер
        stateSaver = new StateSaver<>(getSupportFragmentManager());
        if (controller == null) {
            // контроллер пустой, получаем его
            controller = stateSaver.get(TAG);
            if (controller == null) {
                // после получения снова пусто, создаем его
                controller =
                        new RegistrationAddressesController<>((RegistrationData) getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA), (RegistrationSettings) getIntent().getParcelableExtra(EXTRA_REGISTRATION_SETTINGS));
            }
        }
        // Присоединяем экран к контроллеру
        controller.onTakeView(this, savedInstanceState != null);
        AnalyticsHelper.sendScreenEvent(
                "Регистрация: ввод ФИО"
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Сохраняем контроллер
        stateSaver.put(TAG, controller);
        // Nulling the reference is why every Paginate callback checks for null: a late scroll
        // event then loads nothing and reports that all items are loaded.
        controller = null;
    }

    @Override
    public void bindPagination() {
        // Обратные вызовы для паджинации
        Paginate.Callbacks callbacks = new Paginate.Callbacks() {
            @Override
            public void onLoadMore() {
                // Инициируем загрузку следующей страницы
                if (controller != null)
                    controller.loadNextPage();
            }

            @Override
            public boolean isLoading() {
                // Индикация происходящей загрузки
                return controller != null && controller.isPageLoading();
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Признак загрузки всех страниц
                return controller == null || controller.allPagesLoaded();
            }
        };
        // Paginate calls onLoadMore when the user scrolls to within LOADING_THRESHOLD (5) items of
        // the list end, so with a first page of 10 the next page is requested around the fifth
        // row; addLoadingListItem(true) appends a progress row at the bottom.
        paginate = Paginate.with(binding.list, callbacks)
                .setLoadingTriggerThreshold(LOADING_THRESHOLD) // количество оставшихся элементов, при котором подгрузить еще данных
                /* Настраиваем свой список-прогресс */
                .addLoadingListItem(true)
                .build();
    }

    @Override
    public void unbindPagination() {
        // paginate is only set once bindPagination has run, hence the null check; the adapter is
        // emptied too, so a later bind starts from an empty list.
        if (paginate != null)
            paginate.unbind();
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addItems(List<ConfigurationItem> items) {
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearItems() {
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * setHasMoreDataToLoad toggles the bottom progress row added in bindPagination; before
     * bindPagination has run, this method and showPaginationLoading do nothing.
     */
    @Override
    public void hidePaginationLoading() {
        // Скрываем загрузку в нижней части списка
        if (paginate != null)
            paginate.setHasMoreDataToLoad(false);
    }

    @Override
    public void showPaginationLoading() {
        // Отображаем загрузку в нижней части списка
        if (paginate != null)
            paginate.setHasMoreDataToLoad(true);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * One click can change the selected flag of any cached item, so the whole list is redrawn
     * rather than single rows.
     */
    @Override
    public void updateAddressesSelection() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSkipButton(boolean show) {
        binding.skipButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFlatInputScreen(RegistrationData registrationData) {
        EnterFlatActivity.open(this, registrationData);
    }

    @Override
    public void showInfoRegistrationScreen(RegistrationData registrationData) {
        TenantInfoActivity.open(this, registrationData);
    }

    /**
     * Обрабатывает нажатие на адрес.
     * @param configurationItem {@link ConfigurationItem}
     */
    private void onAddressClicked(ConfigurationItem configurationItem) {
        // Reached through the method reference given to the adapter in onCreate; the controller
        // stores the address and marks it selected.
        controller.onAddressSelected(configurationItem);
    }
}
