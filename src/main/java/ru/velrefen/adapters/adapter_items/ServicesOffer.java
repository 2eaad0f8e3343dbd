/*
 * Holds an offer URL string, final and set once at construction.
 */
package ru.velrefen.adapters.adapter_items;

public class ServicesOffer {

    final String offerUrl;

    public ServicesOffer(String offerUrl) {
        this.offerUrl = offerUrl;
    }

    public String getOfferUrl() {
        return offerUrl;
    }
}
