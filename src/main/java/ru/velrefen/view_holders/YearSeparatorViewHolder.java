package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velrefen.R;

public class YearSeparatorViewHolder extends SelfInflatingViewHolder {
    private TextView mYearView;

    /**
     * Сепаратор для выделения группы элементов по годам.
     *
     * @param inflater     Инфлейтер
     * @param parent       Родительская ViewGroup
     * @param xmlResource  Xml ресурс в котором должен лежать TextView с id @+id/year
     */
    public YearSeparatorViewHolder(LayoutInflater inflater, ViewGroup parent, int xmlResource) {
        super(xmlResource, inflater, parent);

        // If xmlResource has no view with id year, mYearView is null and bind throws.
        mYearView = itemView.findViewById(R.id.year);
    }

    public void bind(String year) {
        mYearView.setText(year);
    }
}
