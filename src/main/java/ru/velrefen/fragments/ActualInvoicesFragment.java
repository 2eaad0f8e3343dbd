package ru.velrefen.fragments;

/**
 * The invoices list of the bills section's invoices tab. The list itself is InvoicesListFragment's.
 */
public class ActualInvoicesFragment extends InvoicesListFragment {
}
