package ru.velrefen.screens.login.adresses;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.ImagesHelper;
import ru.velrefen.repository.models.ConfigurationItem;

/**
 * Элемент списка адресов в списке.
 */
class RegistrationAddressViewHolder extends RecyclerView.ViewHolder {
    /// Название адреса
    private TextView name;
    /// Подробное описание адреса
    private TextView description;

    /**
     * Конструктор. Выполняет связывание с элементами разметки.
     * @param inflater экземпляр inflater-а
     * @param parent родительский элемент
     */
    RegistrationAddressViewHolder(LayoutInflater inflater,
                                  ViewGroup parent) {
        // The row view has to exist before the super constructor runs, because ViewHolder takes
        // its itemView there; the static createView needs no instance state.
        super(createView(inflater, parent));
        name = itemView.findViewById(R.id.name);
        description = itemView.findViewById(R.id.description);
    }

    /**
     * Заполняет данными из {@link ConfigurationItem}.
     * @param item показываемый адрес
     */
    public void bind(ConfigurationItem item,
                     OnAddressClickListener onAddressClickListener) {
        // Holders are recycled, so the background is set on every bind for both states; otherwise
        // a row could keep the selection shading of an earlier item.
        ImagesHelper.fill(
                App.getContext(),
                itemView.getBackground(),
                item.isSelected() ? R.color.on_bkg_shading_forced : R.color.bkg_main_forced
        );
        // Определяем, какой текст нужно отображать
        String nameText = item.getNameForClient();
        // Falls back to the plain name when the client name is null or empty.
        if (TextUtils.isEmpty(nameText))
            nameText = item.getName();
        name.setText(nameText);
        // An empty description is hidden with GONE, so the row takes no space for it.
        description.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
        description.setText(item.getDescription());
        // The listener holds the item bound now, so a recycled row reports only its current
        // address.
        itemView.setOnClickListener(v -> onAddressClickListener.onAddressClicked(item));
    }

    /**
     * Создание вью элемента списка.
     * @param inflater экземпляр inflater-а
     * @param parent родительский элемент
     * @return вью
     */
    public static View createView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is passed only
        // so the root layout params apply.
        return inflater.inflate(R.layout.item_registration_address, parent, false);
    }

    public interface OnAddressClickListener {
        void onAddressClicked(ConfigurationItem item);
    }
}
