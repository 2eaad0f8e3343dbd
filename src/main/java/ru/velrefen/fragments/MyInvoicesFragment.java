package ru.velrefen.fragments;

/**
 * The invoices list opened as an inner screen. The list itself is InvoicesListFragment's.
 */
public class MyInvoicesFragment extends InvoicesListFragment {
}
