/*
 * Collects a tenant's name, patronymic, email, address and flat number for a request to add an
 * address, and shows the results the controller sends back. Text watchers check the fields and
 * pass each value to the controller. Address typing is delayed through a Handler before the
 * controller is asked to search, and its suggestions come back through showAutoCompletedAddresses.
 * The controller survives recreation through StateSaver: onCreate takes a saved one or builds one
 * from the intent's RegistrationData, and onDestroy stores it and clears the field. The next
 * button goes through controller.nextClicked, and dialog answers return through the request codes
 * handled in onYesClicked, onNoClicked and onButtonClicked.
 */
package ru.velrefen.screens.login.add_address_request_form;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.databinding.ActivityAddAddressRequestFormBinding;
import ru.velrefen.dialogs.MessageIconDialog;
import ru.velrefen.dialogs.YesNoExtendedDialog;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.AddressSuggestion;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.demonstration.DemonstrationActivity;
import ru.velrefen.screens.login.agreement.AgreementActivity;
import ru.velrefen.screens.login.tenant_info.AddressSuggestionsAdapter;
import ru.velrefen.widgets.SimpleTextWatcher;

/**
 * Форма для заявки на добавление адреса и приглашения
 */
public class AddAddressRequestFormActivity extends AppActivity implements AddAddressRequestFormViewOperations,
		YesNoExtendedDialog.ActionListener, MessageIconDialog.DialogButtonClickListener {

	/**
	 * Key under which onDestroy stores the controller in StateSaver and onCreate looks it up
	 * again.
	 */
	public final static String TAG = AddAddressRequestFormActivity.class.getName();
	/**
	 * Intent extra holding the RegistrationData given to open; onCreate reads it back only when no
	 * saved controller is found.
	 */
	public static final String EXTRA_REGISTRATION_DATA = "AuthUserVerificationActivity.EXTRA_REGISTRATION_DATA";
	/**
	 * Each keystroke restarts this wait, so a search goes out only after typing has paused for 300
	 * ms.
	 */
	private static final int INPUT_SEARCH_DELAY_MS = 300; //Задержка запроса адреса, чтобы поисковая строка не дёргалась
	/**
	 * The message code for delayed address searches; it is sent by the address watcher, handled by
	 * queryHandler and removed in onPause.
	 */
	private final int QUERY_MSG = 4884;

	/**
	 * The data is stored as a Parcelable extra and read back with getParcelableExtra in onCreate.
	 */
	public static void open(Context context, RegistrationData registrationData) {
		Intent i = new Intent(context, AddAddressRequestFormActivity.class);
		i.putExtra(EXTRA_REGISTRATION_DATA, registrationData);
		context.startActivity(i);
	}

	private ActivityAddAddressRequestFormBinding binding;

	private Handler queryHandler;
	private AddressSuggestionsAdapter addressSpinnerAdapter;

	private StateSaver<AddAddressRequestFormControllerOperations<AddAddressRequestFormViewOperations>> stateSaver;
	private AddAddressRequestFormControllerOperations<AddAddressRequestFormViewOperations> controller;
	/**
	 * Set just before a chosen suggestion is written into the address field, so the next text
	 * change is treated as a selection, not as typing; the address watcher resets it.
	 */
	private boolean suggestionPasted;

	/**
	 * Инициализация интерфейса, обработчика отложенного поиска адреса и контроллера
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(getToolbarTitle());
		// bindViews works through binding, so binding must already have been inflated by
		// getLayoutView.
		bindViews();

		// The field text is read when the message fires, not when the key was pressed, so the
		// search uses the latest input; returning false also lets the Handler run its own
		// handleMessage.
		queryHandler = new Handler(msg -> {
			if (msg.what == QUERY_MSG) {
				controller.searchAddress(binding.address.getText().toString());
			}
			return false;
		});

		stateSaver = new StateSaver<>(getSupportFragmentManager());
		// Reusing a controller saved under TAG keeps the entered data and the selected suggestion
		// across recreation; only when none is saved is a new one built from the intent extra.
		if (controller == null) {
			controller = stateSaver.get(TAG);
			if (controller == null) {
				RegistrationData registrationData = getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA);
				controller = new AddAddressRequestFormController<>(registrationData);
			}
		}
		// The flag is true when the activity is being restored from saved state.
		controller.onTakeView(this, savedInstanceState != null);
	}

	@Override
	public View getLayoutView() {
		// Every other method reaches views through binding, so this inflation has to happen before
		// bindViews runs.
		binding = ActivityAddAddressRequestFormBinding.inflate(getLayoutInflater());
		return binding.getRoot();
	}

	/**
	 * Перед сменой экрана следует убрать все задачи для хэнлера
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (queryHandler != null) {
			// Drops a pending delayed search so no address query fires while the screen is paused.
			queryHandler.removeMessages(QUERY_MSG);
		}
	}

	/**
	 * При уничтожении активити контроллер сохраняется и отвязывается от неё
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The controller is stored before the field is cleared; several text watchers check
		// controller for null before using it.
		stateSaver.put(TAG, controller);
		controller = null;
	}

	@Override
	public void showAgreementActivity(RegistrationData registrationData) {
		AgreementActivity.open(this, registrationData);
	}

	/**
	 * Загрузка имеющихся данных в форму (если пользователь вернулся на страницу регистрации)
	 */
	@Override
	public void showRegistrationData(RegistrationData registrationData) {
		// Only non-empty values overwrite fields, and each setText fires the watchers, which push
		// the value back into the controller.
		if (!TextUtils.isEmpty(registrationData.getFirstName())) {
			binding.firstName.setText(registrationData.getFirstName());
		}
		if (!TextUtils.isEmpty(registrationData.getLastName())) {
			binding.lastName.setText(registrationData.getLastName());
		}
		if (!TextUtils.isEmpty(registrationData.getMiddleName())) {
			binding.patronymicName.setText(registrationData.getMiddleName());
		}
		if (!TextUtils.isEmpty(registrationData.getFullAddress())) {
			binding.address.setText(registrationData.getFullAddress());
			// The restored text is not linked to a selected suggestion; the address watcher has
			// just cleared the controller's address, so a red error asks the user to pick from the
			// list again.
			showAddressError(R.color.alert_main, R.string.registration_invalid_address_select_error);
		}
		if (!TextUtils.isEmpty(registrationData.getNumber())) {
			binding.flat.setText(registrationData.getNumber());
		}
		if (!TextUtils.isEmpty(registrationData.getEmail())) {
			binding.email.setText(registrationData.getEmail());
		}
		// The button state is computed again once every field is filled, because the watchers
		// fired while the fields were only partly filled.
		boolean errorsExist = updateErrorFields();
		setNextButtonEnabled(!errorsExist);
	}

	@Override
	public void closeWithSuccess() {
		// The request code sends the dialog's button click back to onButtonClicked.
		MessageIconDialog.open(this, R.drawable.ic_ticket_ok,
				getString(R.string.added_address_dialog_title),
				getString(R.string.added_address_dialog_msg),
				getString(R.string.button_close), RequestCodes.CODE_ADD_ADDRESS_REQUEST_OK_DIALOG
		);
	}

	/**
	 * Метод вызывается из диалога, чтобы перейти к заполнению номера квартиры
	 */
	@Override
	public void onYesClicked(int id) {
		if (id == RequestCodes.CODE_NO_FLAT_DIALOG) {
			//Переходим в поле ввода квартиры
			binding.flat.post(() -> binding.flat.requestFocus());
		}
	}

	/**
	 * Метод вызывается из диалога - номер квартиры отсутствует. Значит пользователь ввёл адрес без определённого номера квартиры
	 */
	@Override
	public void onNoClicked(int id) {
		if (id == RequestCodes.CODE_NO_FLAT_DIALOG) {
			// Choosing "no" sends the request without a flat number; sendRequest still does
			// nothing unless a suggestion was selected.
			controller.sendRequest();
		}
	}

	/**
	 * Закрытие экрана после успешной отправки заявки
	 */
	@Override
	public void onButtonClicked(int id) {
		// After a successful request the user leaves for DemonstrationActivity through
		// openClearStack.
		if (id == RequestCodes.CODE_ADD_ADDRESS_REQUEST_OK_DIALOG) DemonstrationActivity.openClearStack(this);
	}

	protected String getToolbarTitle() {
		return getString(R.string.registration_no_address_title);
	}

	@Override
	public boolean showBackButton() {
		return true;
	}

	/**
	 * Инициализация всех компонентов интерфейса
	 */
	private void bindViews() {
		// One shared watcher checks the whole form again after any of the five fields changes; the
		// flat field is not attached to it, so editing the flat does not rerun this check.
		SimpleTextWatcher watcher = new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				boolean hasErrors = updateErrorFields();
				setNextButtonEnabled(!hasErrors);
			}
		};
		binding.firstName.addTextChangedListener(watcher);
		binding.lastName.addTextChangedListener(watcher);
		binding.patronymicName.addTextChangedListener(watcher);
		binding.address.addTextChangedListener(watcher);
		binding.email.addTextChangedListener(watcher);

		// Each of these watchers pushes its field's text into the controller and skips it when the
		// controller has already been cleared in onDestroy.
		binding.firstName.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (controller != null) controller.setFirstName(s.toString());
			}
		});
		binding.lastName.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (controller != null) controller.setLastName(s.toString());
			}
		});
		binding.patronymicName.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (controller != null) controller.setMiddleName(s.toString());
			}
		});
		binding.email.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (controller != null) controller.setEmail(s.toString());
			}
		});

		// The same three-character minimum the controller applies in searchAddress.
		binding.address.setThreshold(3);
		binding.address.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				// Typed text restarts the delayed search. Text inserted from a suggestion clears
				// the flag instead: empty text shows the neutral warning and empties the list, and
				// any other text hides the warning.
				if (!suggestionPasted) {
					//Не бомбим сервер лишними запросами, подождём немного, вдруг пользователь ещё что-то напишет
					queryHandler.removeMessages(QUERY_MSG);
					queryHandler.sendEmptyMessageDelayed(QUERY_MSG, INPUT_SEARCH_DELAY_MS);
				} else {
					suggestionPasted = false;
					if (s.length() == 0) {
						showAddressError(R.color.on_bkg_additional_forced, R.string.registration_address_warning);
						if (addressSpinnerAdapter != null) {
							addressSpinnerAdapter.clear();
							addressSpinnerAdapter.notifyDataSetChanged();
						}
					} else {
						hideAddressError();
					}
				}
				//Если пользователь меняет ввод поиска, значит все прошлые данные по адресу ничего не стоят
				controller.setAddress(null);
				if (addressSpinnerAdapter != null) {
					addressSpinnerAdapter.clear();
				}
			}
		});
		// Gaining focus searches the current text again (the controller ignores text shorter than
		// three characters); losing focus with no selected suggestion shows the not-found error.
		binding.address.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				controller.searchAddress(binding.address.getText().toString());
			} else {
				if (controller.getLastSelectedSuggestion() == null) {
					showSuggestionsNotFoundError();
				}
			}
		});
		// A neutral hint is shown in the address warning before any input.
		binding.addressWarning.setVisibility(View.VISIBLE);
		binding.addressWarning.setTextColor(ContextCompat.getColor(this, R.color.on_bkg_additional_forced));
		binding.addressWarning.setText(R.string.registration_address_warning);

		binding.flat.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (controller != null) controller.setFlat(s.toString());
			}
		});

		// Installs an empty adapter so the field has one before results arrive; with an empty list
		// no dropdown is shown.
		showAutoCompletedAddresses(new ArrayList<>());

		binding.nextButton.setText(R.string.add_address_form_button);
		// The current field text is passed so the controller can compare it with the selected
		// suggestion.
		binding.nextButton.setOnClickListener(v -> controller.nextClicked(binding.address.getText().toString()));

		int linkColor = ContextCompat.getColor(this, R.color.on_bkg_link);
		// The link colour is passed as a decimal integer string into the placeholder of the HTML
		// string resource.
		binding.license.setText(Html.fromHtml(getString(R.string.personal_data_agreement, String.valueOf(linkColor))));
		binding.license.setOnClickListener(v -> controller.licenseClicked());
	}

	@Override
	public void setNextButtonEnabled(boolean enabled) {
		binding.nextButton.setEnabled(enabled);
	}

	@Override
	public void setLicenseVisible(boolean visible) {
		binding.license.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showSuggestionsNotFoundError() {
		// Shows the red error, empties the current list and closes the dropdown.
		showAddressError(R.color.alert_main, R.string.registration_invalid_address_error);
		if (addressSpinnerAdapter != null) {
			addressSpinnerAdapter.clear();
			addressSpinnerAdapter.notifyDataSetChanged();
		}
		binding.address.dismissDropDown();
	}

	/**
	 * Поле номера квартиры пустое - спрашиваем пользователя, отправить ли запрос без номера
	 */
	@Override
	public void showNoFlatError() {
		YesNoExtendedDialog.open(getSupportFragmentManager(), R.drawable.ic_no_number,
				getString(R.string.registration_no_flat_error_title),
				getString(R.string.registration_no_flat_error_subtitle),
				getString(R.string.registration_no_flat_error_button),
				getString(R.string.button_continue),
				RequestCodes.CODE_NO_FLAT_DIALOG);
	}

	/**
	 * Отображение списка подсказок адресов
	 */
	@Override
	public void showAutoCompletedAddresses(final List<AddressSuggestion> list) {
		// A new adapter is built for each result list instead of refilling the old one.
		addressSpinnerAdapter = new AddressSuggestionsAdapter(AddAddressRequestFormActivity.this,
				R.layout.item_address_suggestion, list);
		addressSpinnerAdapter.setOnAddressClickListener(suggestion -> {
			if (suggestion != null) {
				// Set before setText so the address watcher treats the change as a selection and
				// does not start a search.
				suggestionPasted = true;
				binding.address.setText(suggestion.getStrAddress());
				binding.address.dismissDropDown();
				// With the adapter removed, the inserted text cannot start the field's own
				// filtering and reopen the dropdown.
				binding.address.setAdapter(null);
				// A flat number carried by the suggestion is put into the flat field.
				if (suggestion.getData() != null && !TextUtils.isEmpty(suggestion.getData().getNumber())) {
					binding.flat.setText(suggestion.getData().getNumber());
				}
				binding.address.setSelection(binding.address.getText().length());

				// If city and street are present but the house is missing, a house warning is
				// shown; if city or street is missing, the general warning is shown; if there is
				// no data, the warning is hidden. The warnings disable the next button, but hiding
				// them does not enable it.
				if (suggestion.getData() != null) {
					if (!(TextUtils.isEmpty(suggestion.getData().getCity()))
							&& !(TextUtils.isEmpty(suggestion.getData().getStreet()))) {

						if (TextUtils.isEmpty(suggestion.getData().getHouse())) {
							showAddressError(R.color.on_bkg_additional_forced, R.string.registration_house_warning);
						} else {
							hideAddressError();
						}
					} else {
						showAddressError(R.color.on_bkg_additional_forced, R.string.registration_address_warning);
					}
				} else {
					hideAddressError();
				}
				// Must come after setText, because the watcher fired by setText has just called
				// setAddress(null); this call restores the selection and updates the form.
				controller.setAddress(suggestion);
			}
		});
		binding.address.setAdapter(addressSpinnerAdapter);
		addressSpinnerAdapter.notifyDataSetChanged();
		// The dropdown opens only when the search returned at least one address.
		if (!list.isEmpty()) {
			binding.address.showDropDown();
		}
	}

	/**
	 * Отображение ошибки или предупреждения после заполнения адреса и номера квартиры
	 */
	private void showAddressError(@ColorRes int colorResource, @StringRes int textResource) {
		// The next button is also disabled here; hideAddressError does not enable it again, so
		// that is left to the watchers and the controller's updateForm.
		binding.addressWarning.setVisibility(View.VISIBLE);
		binding.addressWarning.setTextColor(ContextCompat.getColor(this, colorResource));
		binding.addressWarning.setText(textResource);
		setNextButtonEnabled(false);
	}

	/**
	 * Сокрытие ошибки после корректного заполнения адреса
	 */
	private void hideAddressError() {
		binding.addressWarning.setVisibility(View.GONE);
	}

	/**
	 * Проверяется наличие адреса в списке выбранных подсказок
	 *
	 * @return истина, если адрес в поле ввода и адрес в подсказках сошлись
	 */
	private boolean isAddressValid() {
		// The field must equal the selected suggestion's text, ignoring case, so "Main St 1"
		// matches "main st 1"; any typing in the field clears the selection through
		// setAddress(null).
		AddressSuggestion lastSelectedSuggestion = controller.getLastSelectedSuggestion();
		if (lastSelectedSuggestion != null) {
			return lastSelectedSuggestion.getStrAddress().equalsIgnoreCase(binding.address.getText().toString());
		}
		return false;
	}

	/**
	 * Отображение ошибок регистрации (о некорректно введённых данных или хитрой ситуации с адресом)
	 */
	private boolean updateErrorFields() {
		// Every field is checked even after an error is found, so each one shows its own message.
		// For names, empty text is a required-field error, one character such as "A" is too short,
		// and two or more characters pass.
		boolean hasErrors = false;

		//имя
		Editable text = binding.firstName.getText();
		if (TextUtils.isEmpty(text)) {
			binding.firstNameLayout.setError(getString(R.string.required_field_error));
			hasErrors = true;
		} else if (text.length() < 2) {
			binding.firstNameLayout.setError(getString(R.string.field_too_short_error));
			hasErrors = true;
		} else {
			//все нормально
			binding.firstNameLayout.setErrorEnabled(false);
		}

		//фамилия
		text = binding.lastName.getText();
		if (TextUtils.isEmpty(text)) {
			binding.lastNameLayout.setError(getString(R.string.required_field_error));
			hasErrors = true;
		} else if (text.length() < 2) {
			binding.lastNameLayout.setError(getString(R.string.field_too_short_error));
			hasErrors = true;
		} else {
			//все нормально
			binding.lastNameLayout.setErrorEnabled(false);
		}

		//отчество
		text = binding.patronymicName.getText();
		// The patronymic may be left empty; a single character is an error and hides the
		// patronymic hint.
		if (!TextUtils.isEmpty(text) && text.length() < 2) {
			binding.patronymicNameLayout.setError(getString(R.string.field_too_short_error));
			binding.patronymicWarning.setVisibility(View.GONE);
			hasErrors = true;
		} else {
			//все нормально
			binding.patronymicNameLayout.setErrorEnabled(false);
			binding.patronymicWarning.setVisibility(View.VISIBLE);
		}

		//адрес - ошибка здесь не отображается, только блокирует кнопку
		if (!isAddressValid()) {
			hasErrors = true;
		}

		//E-Mail
		text = binding.email.getText();
		// Email may be left empty; otherwise it must match Patterns.EMAIL_ADDRESS.
		if (!TextUtils.isEmpty(text) && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
			binding.emailLayout.setError(getString(R.string.email_format_error));
			hasErrors = true;
		} else {
			//все нормально
			binding.emailLayout.setErrorEnabled(false);
		}

		// True when any field failed; callers enable the next button only when this is false.
		return hasErrors;
	}

}
