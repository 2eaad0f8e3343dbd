/*
 * Turns a pass-request draft into the body the server takes, all in the constructor. It copies the
 * ids and subject and chooses the temporality and visit dates. Then each visitor and car becomes a
 * guest entry and each dynamic field a creation copy. No method reads the fields back.
 */
package ru.velrefen.repository.models;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.velrefen.helpers.DatesHelper;

/**
 * The "ticket" part of a new pass request, built from the draft: address, service, subject, the
 * visit period, the guests (people and cars) and the dynamic field values. A single-use pass has
 * the same start and end, the day of the visit.
 */
public class NewKppRequestServerModel {

    private Long itemId;
    private Long serviceId;
    private String subject;
    private String temporalityType;
    private String visitStartDate;
    private String visitEndDate;
    private List<KppGuestsData> guests = new ArrayList<>();
    private List<NewDynamicField> dynamicFields = new ArrayList<>();

    public NewKppRequestServerModel(NewKppRequestModel model) {
        // Without a chosen item, itemId stays null.
        if (model.getItem() != null) {
            itemId = model.getItem().getId();
        }
        serviceId = model.getServiceId();
        // A null or empty subject falls back to the service name, e.g. subject "" with service
        // "Cleaning" gives "Cleaning".
        subject = model.getSubject() != null && !model.getSubject().isEmpty()
                ? model.getSubject() : model.getServiceName();

        if (model.isMultiUsed()) {
            temporalityType = Request.TemporalityType.REUSABLE.name();
            visitStartDate = formatDate(model.getFromDate());
            visitEndDate = formatDate(model.getToDate());
        } else {
            temporalityType = Request.TemporalityType.ONETIME.name();
            visitStartDate = formatDate(model.getWhenDate());
            // The same string as the start, so a one-time pass begins and ends on the visit day.
            visitEndDate = visitStartDate;
        }

        // Visitors go in before cars and null entries are skipped, so guests lists people first.
        if (model.getVisitors() != null) {
            for (Visitor visitor : model.getVisitors()) {
                if (visitor != null) {
                    guests.add(new KppGuestsData(visitor));
                }
            }
        }
        if (model.getTransports() != null) {
            for (Transport transport : model.getTransports()) {
                if (transport != null) {
                    guests.add(new KppGuestsData(transport));
                }
            }
        }

        if (model.getRequestDynamicFields() != null) {
            for (ObjectDynamicField field : model.getRequestDynamicFields()) {
                if (field != null) {
                    // copyForCreation keeps only what a new request needs, with order 0 when none
                    // is set.
                    dynamicFields.add(new NewDynamicField(field.copyForCreation()));
                }
            }
        }
    }

    /**
     * A missing date is passed on as null without calling the helper.
     */
    private static String formatDate(Date date) {
        return date == null ? null : DatesHelper.getFormattedServerDate(date);
    }
}
