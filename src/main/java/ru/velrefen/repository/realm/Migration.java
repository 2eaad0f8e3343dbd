/*
 * Upgrades a stored Realm database from any earlier schema version to REALM_SCHEMA_VERSION by
 * applying schema edits through the DynamicRealm API. migrate walks these edits in ascending
 * order. Each block matches one version, edits classes and fields, then increments oldVersion so
 * the next block matches. A database at version 20 therefore passes through every block from 20 to
 * 56 in one call. Three private RealmObjectSchema.Function classes convert price values between
 * integer, float and string while a field's type is changed through a temporary field. Steps 41,
 * 42 and 48 can call realm.deleteAll(), which empties every class before primary keys or indexes
 * are added.
 */
package ru.velrefen.repository.realm;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {

    /**
     * Target schema version for this migration. The last block handles 56 and leaves the data in
     * this layout. A new step is a block for the current value, placed after the last one,
     * together with a raise of this constant.
     */
    public static final int REALM_SCHEMA_VERSION = 57;

    /**
     * Realm calls this with the version found on disk, and oldVersion serves as a cursor that is
     * advanced in place. Each block relies on the classes and fields that earlier blocks left. For
     * example, step 29 links Request to ObjectDynamicField, which steps 27 and 28 created, so
     * blocks must keep their ascending order and none may be skipped.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        // Every step edits this one schema object, so a class created or changed by an earlier
        // step is what a later schema.get returns.
        RealmSchema schema = realm.getSchema();

        // Tenant gains three nullable Boolean flags, so existing rows read them as null.
        if (0 == oldVersion) {

            final RealmObjectSchema tenantSchema = schema.get("Tenant");
            tenantSchema
                    .addField("blocked", Boolean.class)
                    .addField("removed", Boolean.class)
                    .addField("activated", Boolean.class);

            // Incrementing instead of returning lets control fall into the next block, so one call
            // applies every pending step.
            oldVersion++;
        }

        if (1 == oldVersion) {

            final RealmObjectSchema advertSchema = schema.get("Advert");
            advertSchema.addField("preview", String.class);

            oldVersion++;
        }

        // Attachment is a new class with an int primary key, so no existing rows can collide on
        // id; step 48 later turns the key into a long.
        if (2 == oldVersion) {

            schema.create("Attachment")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("fileName", String.class)
                    .addField("uuid", String.class)
                    .addField("url", String.class);

            oldVersion++;
        }

        if (3 == oldVersion) {

            final RealmObjectSchema attachmentSchema = schema.get("Attachment");
            // The size is a nullable Integer, so attachments stored before this step read null.
            attachmentSchema.addField("size", Integer.class);

            oldVersion++;
        }

        if (4 == oldVersion) {

            final RealmObjectSchema requestSchema = schema.get("Request");
            // The primitive boolean cannot be null, so existing requests read false; step 7
            // removes this field again.
            requestSchema.addField("actual", boolean.class);

            oldVersion++;
        }

        if (5 == oldVersion) {

            final RealmObjectSchema requestSchema = schema.get("Request");
            requestSchema.addField("state", String.class);

            oldVersion++;
        }

        if (6 == oldVersion) {

            final RealmObjectSchema tenantSchema = schema.get("Tenant");
            tenantSchema.addField("imageHash", String.class);

            oldVersion++;
        }

        // Step 4 adds actual and this step removes it, so every upgrade path from below 4 ends
        // with the same Request layout.
        if (7 == oldVersion) {

            final RealmObjectSchema requestSchema = schema.get("Request");
            requestSchema.removeField("actual");

            oldVersion++;
        }

        // BillingAccount has to exist before the link on ConfigurationItem is added, because
        // addRealmObjectField takes the target class schema as its argument.
        if (8 == oldVersion) {

            //Create new schema BillingAccount
            schema.create("BillingAccount")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("number", String.class);

            //Add new field "billingAccount" to ConfigurationItem
            final RealmObjectSchema configurationItemSchema = schema.get("ConfigurationItem");

            configurationItemSchema.addRealmObjectField("billingAccount",
                    schema.get("BillingAccount"));

            oldVersion++;
        }

        if (9 == oldVersion) {

            // The children list targets the Service class itself, so a service can hold services
            // of the same type.
            final RealmObjectSchema serviceSchema = schema.get("Service");
            //Add new field children
            serviceSchema.addRealmListField("children", serviceSchema);

            oldVersion++;
        }

        if (10 == oldVersion) {

            final RealmObjectSchema serviceSchema = schema.get("Service");

            serviceSchema.addField("root", Boolean.class);

            oldVersion++;
        }

        if (11 == oldVersion) {

            // PopularService starts with a nullable Integer price; step 23 turns it into a Float,
            // step 25 into a String and step 43 back to a required Float.
            schema.create("PopularService")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("price", Integer.class)
                    .addField("popular", Boolean.class);

            oldVersion++;
        }

        if (12 == oldVersion) {

            // NotUploadedRequest has no primary key, and its photos list links to the existing
            // Photo class, which must already be present.
            schema.create("NotUploadedRequest")
                    .addField("serviceId", int.class)
                    .addField("tenantId", int.class)
                    .addField("subject", String.class)
                    .addField("desiredDueDate", String.class)
                    .addField("description", String.class)
                    .addField("priority", String.class)
                    .addField("itemId", int.class)
                    .addRealmListField("photos", schema.get("Photo"));

            oldVersion++;
        }

        // Steps 13 to 16 each add one field to NotUploadedRequest; servicePrice follows the same
        // type changes as the prices of PopularService and Service.
        if (13 == oldVersion) {
            schema.get("NotUploadedRequest")
                    .addField("timestamp", long.class);

            oldVersion++;
        }

        if (14 == oldVersion) {
            schema.get("NotUploadedRequest")
                    .addField("serviceName", String.class);

            oldVersion++;
        }

        if (15 == oldVersion) {
            schema.get("NotUploadedRequest")
                    .addField("servicePrice", Integer.class);

            oldVersion++;
        }

        if (16 == oldVersion) {
            schema.get("NotUploadedRequest")
                    .addField("parentRequestId", Integer.class);

            oldVersion++;
        }

        // Removing these six fields discards their stored values on every Request row, because
        // nothing copies them elsewhere first.
        if (17 == oldVersion) {
            schema.get("Request")
                    .removeField("serviceId")
                    .removeField("serviceName")
                    .removeField("price")
                    .removeField("ratingComment")
                    .removeField("tenantId")
                    .removeField("rating");

            oldVersion++;
        }

        if (18 == oldVersion) {

            schema.get("NotUploadedRequest")
                    .addField("requestId", Integer.class);

            oldVersion++;
        }

        if (19 == oldVersion) {

            // The primitive int cannot be null, so photos stored before this step read 0; step 48
            // later re-adds it as a long.
            schema.get("Photo")
                    .addField("requestId", int.class);
            oldVersion++;
        }

        if (20 == oldVersion) {

            schema.get("ConfigurationItem")
                    .addField("available", Boolean.class);

            oldVersion++;
        }

        if (21 == oldVersion) {

            schema.get("Service")
                    .addField("iconUrl", String.class);

            oldVersion++;
        }

        if (22 == oldVersion) {

            schema.get("PopularService")
                    .addField("iconUrl", String.class);

            oldVersion++;
        }

        // Changes the price type from Integer to Float in three classes with one sequence: add a
        // temporary field, copy each converted price into it, remove the old field, then rename
        // the temporary one. The copy must run before removeField, which discards the old values.
        // A price of 150 becomes 150.0f, and a null price leaves the temporary field null.
        if (23 == oldVersion) {

            schema.get("PopularService")
                    .addField("price_tmp", Float.class)
                    .transform(new IntPriceToFloatPriceTransformation("price", "price_tmp"))
                    .removeField("price")
                    .renameField("price_tmp", "price");

            schema.get("Service")
                    .addField("price_tmp", Float.class)
                    .transform(new IntPriceToFloatPriceTransformation("price", "price_tmp"))
                    .removeField("price")
                    .renameField("price_tmp", "price");

            // NotUploadedRequest stores its price as servicePrice, so the transformation is given
            // that name and a matching temporary name.
            schema.get("NotUploadedRequest")
                    .addField("servicePrice_tmp", Float.class)
                    .transform(new IntPriceToFloatPriceTransformation("servicePrice",
                            "servicePrice_tmp"))
                    .removeField("servicePrice")
                    .renameField("servicePrice_tmp", "servicePrice");

            oldVersion++;
        }

        if (24 == oldVersion) {

            // Both list fields target ConfigurationItem; they disappear with Tenant in step 41.
            schema.get("Tenant")
                    .addRealmListField("operationConfigurationItems",
                            schema.get("ConfigurationItem"))
                    .addRealmListField("ownerConfigurationItems",
                            schema.get("ConfigurationItem"));

            oldVersion++;
        }

        if (25 == oldVersion) {

            // Same temporary-field sequence as step 23, now Float to String: 150.0f becomes
            // "150.0", because String.valueOf keeps the decimal part.
            schema.get("PopularService")
                    .addField("price_tmp", String.class)
                    .transform(new FloatPriceToStringPriceTransformation("price", "price_tmp"))
                    .removeField("price")
                    .renameField("price_tmp", "price");

            schema.get("Service")
                    .addField("price_tmp", String.class)
                    .transform(new FloatPriceToStringPriceTransformation("price", "price_tmp"))
                    .removeField("price")
                    .renameField("price_tmp", "price");

            schema.get("NotUploadedRequest")
                    .addField("servicePrice_tmp", String.class)
                    .transform(new FloatPriceToStringPriceTransformation("servicePrice",
                            "servicePrice_tmp"))
                    .removeField("servicePrice")
                    .renameField("servicePrice_tmp", "servicePrice");

            oldVersion++;
        }

        if (26 == oldVersion) {

            // DynamicFieldValue is created one step before DynamicField, because
            // DynamicField.objectValues links to it.
            schema.create("DynamicFieldValue")
                    .addField("value", String.class);

            oldVersion++;
        }

        if (27 == oldVersion) {

            // This id is an indexed nullable Long, not a primary key, so the schema allows
            // duplicate ids.
            schema.create("DynamicField")
                    .addField("id", Long.class, FieldAttribute.INDEXED)
                    .addField("name", String.class)
                    .addField("type", String.class)
                    .addField("visibleForDeclarant", boolean.class)
                    .addRealmListField("objectValues", schema.get("DynamicFieldValue"));

            oldVersion++;
        }

        if (28 == oldVersion) {

            // ObjectDynamicField links to DynamicField from step 27 and carries its own order,
            // required flag and value per object.
            schema.create("ObjectDynamicField")
                    .addField("id", Long.class, FieldAttribute.INDEXED)
                    .addField("fieldOrder", Integer.class)
                    .addField("required", boolean.class)
                    .addField("value", String.class)
                    .addRealmObjectField("dynamicField", schema.get("DynamicField"));

            oldVersion++;
        }

        if (29 == oldVersion) {

            // Both request classes use the same ObjectDynamicField class for their dynamic field
            // lists.
            schema.get("Request")
                    .addRealmListField("requestDynamicFields", schema.get("ObjectDynamicField"));

            schema.get("NotUploadedRequest")
                    .addRealmListField("requestDynamicFields", schema.get("ObjectDynamicField"));

            oldVersion++;
        }

        if (30 == oldVersion) {

            // The index on contactId speeds equality lookups on it but does not make it unique.
            schema.get("Tenant")
                    .addField("contactId", Integer.class, FieldAttribute.INDEXED)
                    .addField("contactObjectClass", String.class);

            oldVersion++;
        }

        if (31 == oldVersion) {

            schema.get("ObjectDynamicField")
                    .addRealmObjectField("photo", schema.get("Photo"));

            oldVersion++;
        }

        if (32 == oldVersion) {
            // The primitive flag reads false on existing photos, while objectDynamicFieldId is a
            // nullable Long that reads null.
            schema.get("Photo")
                    .addField("isDynamicImage", boolean.class)
                    .addField("objectDynamicFieldId", Long.class);


            oldVersion++;
        }

        if (33 == oldVersion) {
            schema.get("Tenant")
                    .addField("email", String.class);

            oldVersion++;
        }

        if (34 == oldVersion) {
            schema.get("Tenant")
                    .addField("verified", Boolean.class);

            oldVersion++;
        }

        if (35 == oldVersion) {

            schema.get("ConfigurationItem")
                    .addField("basic", Boolean.class);

            oldVersion++;
        }

        if (36 == oldVersion) {

            schema.get("Service")
                    .addField("priceDescription", String.class);

            oldVersion++;
        }

        if (37 == oldVersion) {

            schema.get("Advert")
                    .addField("firstImageHref", String.class);

            oldVersion++;
        }

        if (38 == oldVersion) {

            // Steps 38 and 40 drop date fields, and the values those columns held are lost.
            schema.get("Advert")
                    .removeField("postDateObject");

            schema.get("Request")
                    .removeField("desiredDueDateObject");

            schema.get("Request")
                    .removeField("creationDateObject");

            schema.get("Request")
                    .removeField("deadlineDateObject");

            schema.get("Request")
                    .removeField("closeDateObject");

            oldVersion++;
        }

        if (39 == oldVersion) {

            schema.get("Photo")
                    .addField("fileName", String.class);

            oldVersion++;
        }

        if (40 == oldVersion) {

            schema.get("Request")
                    .removeField("desiredDueDate");
            schema.get("NotUploadedRequest")
                    .removeField("desiredDueDate");

            oldVersion++;
        }

        if (41 == oldVersion) {

            // state is removed before clientStatus is added, so no value carries over from one to
            // the other.
            schema.get("Request")
                    .removeField("state")
                    .addField("clientStatus", String.class);
            schema.create("UserContact")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("imageHash", String.class)
                    .addField("company", String.class);
            // User is created after UserContact because its contact link needs that class schema;
            // many of its fields match Tenant's, and Tenant is removed later in this same step.
            schema.create("User")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("firstName", String.class)
                    .addField("lastName", String.class)
                    .addField("middleName", String.class)
                    .addField("phone", String.class)
                    .addField("email", String.class)
                    .addField("blocked", Boolean.class)
                    .addField("removed", Boolean.class)
                    .addField("activated", Boolean.class)
                    .addField("verified", Boolean.class)
                    .addField("deviceAddress", String.class)
                    .addRealmObjectField("contact", schema.get("UserContact"));
            RealmObjectSchema configurationItemSchema = schema.get("ConfigurationItem");
            // Existing data is dropped so the id can become a primary key without duplicates
            if (configurationItemSchema != null) {
                // Only a ConfigurationItem without a primary key takes this path, so one that
                // already has a key keeps its data. deleteAll empties every class in the realm,
                // not only ConfigurationItem.
                if (!configurationItemSchema.hasPrimaryKey()) {
                    if (configurationItemSchema.hasIndex("id")) {
                        configurationItemSchema.removeIndex("id");
                    }
                    realm.deleteAll();
                    configurationItemSchema.addPrimaryKey("id");
                }
            }
            // The old owner field is removed and a link with the same name to User is added, so
            // previous owner values are not carried over.
            configurationItemSchema.removeField("billingAccount")
                    .removeField("basic")
                    .removeField("owner")
                    .addRealmObjectField("owner", schema.get("User"));
            // ConfigurationItems holds one basic item plus the operation and owner lists, using
            // the same list names that Tenant got in step 24.
            schema.create("ConfigurationItems")
                    .addField("verified", Boolean.class)
                    .addRealmObjectField("basicConfigurationItem", schema.get("ConfigurationItem"))
                    .addRealmListField("operationConfigurationItems", schema.get("ConfigurationItem"))
                    .addRealmListField("ownerConfigurationItems", schema.get("ConfigurationItem"));
            schema.get("Service")
                    .addField("description", String.class)
                    .addField("contractOfferUrl", String.class)
                    .addField("fullName", String.class)
                    .addField("fastTicketCreation", Boolean.class)
                    .addField("fastPayment", Boolean.class)
                    .addRealmListField("serviceDynamicFields", schema.get("ObjectDynamicField"));
            // Removing Tenant deletes the class together with all of its rows.
            schema.remove("Tenant");
            schema.get("DynamicField")
                    .removeField("visibleForDeclarant");
            // The same check runs again in step 42. When the index is added here, the step 42
            // block finds it and does nothing.
            RealmObjectSchema objectDynamicFieldSchema = schema.get("ObjectDynamicField");
            if (objectDynamicFieldSchema != null && !objectDynamicFieldSchema.hasIndex("id")) {
                realm.deleteAll();
                objectDynamicFieldSchema.addIndex("id");
            }
            oldVersion++;
        }

        if (42 == oldVersion) {

            // If step 41 already added the id index, this block only increments; otherwise it
            // empties the realm again before indexing.
            RealmObjectSchema objectDynamicFieldSchema = schema.get("ObjectDynamicField");
            if (objectDynamicFieldSchema != null) {
                if (!objectDynamicFieldSchema.hasIndex("id")) {
                    realm.deleteAll();
                    objectDynamicFieldSchema.addIndex("id");
                }
            }
            oldVersion++;
        }

        if (43 == oldVersion) {

            // Prices stored as strings become required Float values. Float.parseFloat turns
            // "150.0" into 150.0f. A null price leaves the field at the value the required field
            // was created with. A non-numeric string makes parseFloat throw NumberFormatException
            // out of migrate.
            schema.get("PopularService")
                    .addField("price_tmp", Float.class, FieldAttribute.REQUIRED)
                    .transform(new StringPriceToFloatPriceTransformation("price", "price_tmp"))
                    .removeField("price")
                    .renameField("price_tmp", "price");

            schema.get("Service")
                    .addField("price_tmp", Float.class, FieldAttribute.REQUIRED)
                    .transform(new StringPriceToFloatPriceTransformation("price", "price_tmp"))
                    .removeField("price")
                    .renameField("price_tmp", "price");

            // The required product counts cannot be null, so existing services read 0 for them.
            schema.get("Service")
                    .addField("productName", String.class)
                    .addField("productMaxCount", Integer.class, FieldAttribute.REQUIRED)
                    .addField("productCount", Integer.class, FieldAttribute.REQUIRED)
                    .addField("color", String.class);

            schema.get("PopularService")
                    .addField("color", String.class);

            // This adds a link from Advert to Service; step 54 later removes both classes.
            schema.get("Advert").addRealmObjectField("service", schema.get("Service"));

            // servicePrice is dropped and re-added as a required Float without a transformation,
            // so stored request prices are not kept.
            schema.get("NotUploadedRequest")
                    .removeField("servicePrice")
                    .addField("servicePrice", Float.class, FieldAttribute.REQUIRED);

            schema.get("Request")
                    .addField("serviceProductCount", Integer.class, FieldAttribute.REQUIRED)
                    .addField("showContactPerson", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("contactPersonName", String.class)
                    .addField("contactPersonPhone", String.class);

            // Properties is created with an int primary key; step 48 turns it into a long.
            schema.create("Properties")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("autoUtilitiesCheck", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("isContactPersonActive", Boolean.class, FieldAttribute.REQUIRED);

            oldVersion++;
        }

        if (44 == oldVersion) {

            // The required Integer gives existing services 0, in the same way as the counts from
            // step 43.
            schema.get("Service")
                    .addField("productMinCount", Integer.class, FieldAttribute.REQUIRED);

            schema.get("Properties")
                    .addField("velrefenHomeless", Boolean.class, FieldAttribute.REQUIRED);

            oldVersion++;
        }

        if (45 == oldVersion) {

            // FileParams is new, so its int primary key starts with no rows; step 48 converts it
            // to long.
            schema.create("FileParams")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("maxFilesCount", Integer.class, FieldAttribute.REQUIRED)
                    .addField("maxFileSizeBytes", Integer.class, FieldAttribute.REQUIRED);

            oldVersion++;
        }

        if (46 == oldVersion) {

            schema.get("User")
                    .addField("ticketRateNotification", Boolean.class);

            oldVersion++;
        }

        if (47 == oldVersion) {

            // All three Advert fields are required, so existing adverts read false, false and 0.
            schema.get("Advert")
                    .addField("notificationsEnable", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("commentsAvailable", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("commentsCount", Integer.class, FieldAttribute.REQUIRED);

            oldVersion++;
        }

        if (48 == oldVersion) {

            // deleteAll runs first, so every class is empty when the id fields below are removed
            // and re-added as long primary keys. If rows were present, each would start with the
            // same default id, which a primary key does not allow.
            realm.deleteAll();

            schema.get("Service")
                    .addField("isVisibleforDeclarant", Boolean.class, FieldAttribute.REQUIRED);

            // Each id goes from int to long by removing it and adding it again, with no
            // transformation, which works here only because the data was just deleted.
            schema.get("ConfigurationItem").removeField("id")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY);

            schema.get("Service").removeField("id")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY);

            schema.get("Advert").removeField("id")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY);

            schema.get("Request").removeField("id")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY);

            schema.get("Attachment").removeField("id")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY);

            schema.get("BillingAccount").removeField("id")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY);

            schema.get("PopularService").removeField("id")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY);

            schema.get("UserContact").removeField("id")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY);

            schema.get("User").removeField("id")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY);

            schema.get("Properties")
                    .addField("isAddressesActive", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("isRepairActive", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("isOpenRequisiteActive", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("isMetersActive", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("isOpenRequisiteTerminalCorrect", Boolean.class, FieldAttribute.REQUIRED);

            schema.get("FileParams").removeField("id")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY);

            // Photo.requestId and three NotUploadedRequest ids become required long values, while
            // requestId and parentRequestId on NotUploadedRequest become nullable Long.
            schema.get("Photo").removeField("requestId")
                    .addField("requestId", long.class, FieldAttribute.REQUIRED);

            schema.get("NotUploadedRequest").removeField("requestId")
                    .addField("requestId", Long.class)
                    .removeField("parentRequestId")
                    .addField("parentRequestId", Long.class)
                    .removeField("serviceId")
                    .addField("serviceId", long.class, FieldAttribute.REQUIRED)
                    .removeField("tenantId")
                    .addField("tenantId", long.class, FieldAttribute.REQUIRED)
                    .removeField("itemId")
                    .addField("itemId", long.class, FieldAttribute.REQUIRED);

            // Address is not created by any earlier step, so this line needs that class to be
            // present already.
            schema.get("Address").addField("shortLocation", String.class);

            oldVersion++;
        }

        if (49 == oldVersion) {

            // ServiceParent is created before the Service.parent link that targets it.
            schema.create("ServiceParent")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class);

            schema.get("Service")
                    .addRealmObjectField("parent", schema.get("ServiceParent"))
                    .addField("categoryLevel", int.class, FieldAttribute.REQUIRED)
                    .addField("leavesCount", int.class, FieldAttribute.REQUIRED)
                    .addField("minPriceInCategory", double.class, FieldAttribute.REQUIRED)
                    .addField("fileUrl", String.class);
            oldVersion++;
        }

        if (50 == oldVersion) {
            // Steps 50, 52 and 56 add required Boolean switches to Properties, so existing rows
            // read false.
            schema.get("Properties")
                    .addField("isFastTicketCreationUIEnable", Boolean.class, FieldAttribute.REQUIRED);
            oldVersion++;
        }

        if (51 == oldVersion) {
            // Both fields are primitive, so existing users read false and 0.
            schema.get("User")
                    .addField("hasDocuments", boolean.class, FieldAttribute.REQUIRED)
                    .addField("notViewedDocumentCount", int.class, FieldAttribute.REQUIRED);
            oldVersion++;
        }

        if (52 == oldVersion) {
            schema.get("Properties")
                    .addField("isMobileItemInfoUIenable", Boolean.class, FieldAttribute.REQUIRED);
            oldVersion++;
        }

        if (53 == oldVersion) {

            // Request and NotUploadedRequest are removed only when present, and no later step
            // touches either class.
            if(schema.get("NotUploadedRequest") != null) {
                schema.remove("NotUploadedRequest");
            }
            if(schema.get("Request") != null) {
                schema.remove("Request");
            }
            schema.get("Photo").addField("previewUrl", String.class);

            // Removing and re-adding changes the letter case of the name but copies no values, so
            // every Service reads false for the flag afterwards.
            schema.get("Service")
                    .removeField("isVisibleforDeclarant")
                    .addField("isVisibleForDeclarant", Boolean.class, FieldAttribute.REQUIRED);
            oldVersion++;

        }

        if (54 == oldVersion) {

            // Advert, Service, ObjectDynamicField and Photo are each removed only if present;
            // later steps touch only ConfigurationItem, User and Properties, and none of these is
            // removed here.
            if(schema.get("Advert") != null) {
                schema.remove("Advert");
            }
            if(schema.get("Service") != null) {
                schema.remove("Service");
            }
            if(schema.get("ObjectDynamicField") != null) {
                schema.remove("ObjectDynamicField");
            }
            if(schema.get("Photo") != null) {
                schema.remove("Photo");
            }

            oldVersion++;

        }

        if (55 == oldVersion) {

            // Both fields are nullable Strings, so existing configuration items read null.
            schema.get("ConfigurationItem").addField("nameForClient", String.class);
            schema.get("ConfigurationItem").addField("description", String.class);
            oldVersion++;
        }

        if (56 == oldVersion) {
            // This is the last step, so no increment follows; newNotConfirmedEmail starts as null
            // and the three required Properties flags start as false.
            schema.get("User").addField("newNotConfirmedEmail", String.class);
            schema.get("Properties").addField("isMeterValueTransferActive", Boolean.class, FieldAttribute.REQUIRED);
            schema.get("Properties").addField("isAccountSystemIntegrationEnable", Boolean.class, FieldAttribute.REQUIRED);
            schema.get("Properties").addField("isNewsCommentNotificationClientEnable", Boolean.class, FieldAttribute.REQUIRED);
        }

    }

    /**
     * Copies an integral price into a Float field on the same object for step 23. transform calls
     * apply once for each object of the class.
     */
    private static class IntPriceToFloatPriceTransformation implements RealmObjectSchema.Function {

        /**
         * Both names are set by the constructor before apply can run, so the empty initial values
         * are never read.
         */
        private String fieldName = "";
        private String tmpFieldName = "";

        IntPriceToFloatPriceTransformation(String fieldName, String tmpFieldName) {
            this.fieldName = fieldName;
            this.tmpFieldName = tmpFieldName;
        }

        @Override
        public void apply(DynamicRealmObject object) {

            Object price;

            // isNull is checked before get, so a null price is skipped instead of read, and the
            // temporary field stays null.
            if (!object.isNull(fieldName)) {
                price = object.get(fieldName);
            } else {
                price = null;
            }

            if (price != null) {
                // Both Integer and Long boxes are accepted, so either integral box from the getter
                // is converted; any other type leaves the temporary field as created. Long to
                // float can round large values, for example 16777217 becomes 16777216.0f.
                if (price instanceof Integer) {
                    object.setFloat(tmpFieldName, ((Integer) price).floatValue());
                } else if (price instanceof Long) {
                    object.setFloat(tmpFieldName, ((Long) price).floatValue());
                }
            }
        }
    }

    /**
     * Turns a Float price into its decimal string for step 25, so 99.5f becomes "99.5" and 100f
     * becomes "100.0".
     */
    private static class FloatPriceToStringPriceTransformation implements RealmObjectSchema.Function {

        private String fieldName = "";
        private String tmpFieldName = "";

        FloatPriceToStringPriceTransformation(String fieldName, String tmpFieldName) {
            this.fieldName = fieldName;
            this.tmpFieldName = tmpFieldName;
        }

        @Override
        public void apply(DynamicRealmObject object) {

            Object price;

            if (!object.isNull(fieldName)) {
                price = object.get(fieldName);
            } else {
                price = null;
            }

            // The instanceof check makes any non-Float value leave the string field as it was
            // created.
            if (price != null && (price instanceof Float)) {
                object.setString(tmpFieldName, String.valueOf((float)price));
            }
        }
    }

    /**
     * Parses a String price into a Float for step 43, where the target field is required.
     */
    private static class StringPriceToFloatPriceTransformation implements RealmObjectSchema.Function {

        private String fieldName = "";
        private String tmpFieldName = "";

        StringPriceToFloatPriceTransformation(String fieldName, String tmpFieldName) {
            this.fieldName = fieldName;
            this.tmpFieldName = tmpFieldName;
        }

        @Override
        public void apply(DynamicRealmObject object) {

            Object price;

            if (!object.isNull(fieldName)) {
                price = object.get(fieldName);
            } else {
                price = null;
            }

            // Only String values reach parseFloat, which trims surrounding whitespace, so " 12.5 "
            // becomes 12.5f, while "12,5" throws NumberFormatException.
            if (price != null && (price instanceof String)) {

                object.setFloat(tmpFieldName, Float.parseFloat((String)price));

            }
        }
    }
}
