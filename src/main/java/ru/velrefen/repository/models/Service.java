/*
 * Models a service or service category with its price, product limits, flags, child list and
 * parent link, and passes it between Android components through a Parcel. Nullable Boolean flags
 * are read through helpers that pick a default for null. The display color falls back to a theme
 * color when server colors are off or cannot be parsed. getHtmlDescription wraps the description
 * in a page styled with theme colors. ServiceComparator puts real entries first, categories before
 * plain services, and then sorts by name.
 */
package ru.velrefen.repository.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.repository.LocalRepository;

public class Service implements Parcelable, NamedDropDownType {

    /**
     * Id that marks a placeholder entry. ServiceComparator sorts services with this id after all
     * others, and equals treats any two of them as equal.
     */
    public static final long FAKE_SERVICE_ID = -1;

    /**
     * isRoot matches the name against this text, ignoring case. The root field is not consulted.
     */
    public static final String ROOT_SERVICE = "ROOT_SERVICE";
    private static final String KPP_SERVICE = "КПП";

    private long id;
    private String name;
    private String description;
    private String contractOfferUrl;
    private float price;
    private String priceDescription;
    private Boolean popular;
    private List<Service> children;
    private Boolean root;
    /**
     * Gson fills this field from the JSON key iconUrlBase rather than from the field name.
     */
    @SerializedName("iconUrlBase")
    private String iconUrl;
    private String fullName;
    private List<AttachedFile> files;
    private List<ObjectDynamicField> serviceDynamicFields;
    private Boolean fastTicketCreation;
    private Boolean fastPayment;
    private boolean isVisibleForDeclarant;
    private Boolean isTicketOrderEnable;

    private String productName;
    /**
     * The three product counts start at -1 when the no-arg constructor is used, so -1 means no
     * value was supplied.
     */
    private int productMinCount = -1;
    private int productMaxCount = -1;
    private int productCount = -1;

    private String color;

    private ServiceParent parent;

    /**
     * categoryLevel and leavesCount likewise stay at -1 until they are set.
     */
    private int categoryLevel = -1;
    private int leavesCount = -1;
    private boolean isCategory;
    private double minPriceInCategory;
    private String fileUrl;

    private ServiceClass serviceClass;

    private Boolean hasDescription;

    private boolean isExpanded;

    private boolean isNewPassNotificationToGuestEnable;

    public String getIconUrl() {
        return iconUrl;
    }

    List<ObjectDynamicField> getServiceDynamicFields() {
        return serviceDynamicFields;
    }

    public List<AttachedFile> getFiles() {
        return files;
    }

    public void setFiles(List<AttachedFile> files) {
        this.files = files;
    }

    public boolean isEmptyDescription() {
        return TextUtils.isEmpty(description);
    }

    public boolean hasDescription() {
        // True when there is description text or the server flag is set. A null flag counts as
        // false, so an empty description with a null flag gives false.
        return !TextUtils.isEmpty(description) || (hasDescription != null && hasDescription);
    }

    public boolean hasImportantDescription() {
        return hasDescription() || isFastPayment() || isFastTicketCreation();
    }

    public String getContractOffer() {
        return contractOfferUrl;
    }

    public boolean isNewPassNotificationToGuestEnable() {
        return isNewPassNotificationToGuestEnable;
    }

    private void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFullName() {
        return fullName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<Service> getChildren() {
        return children;
    }

    public ServiceParent getParent() {
        return parent;
    }

    public void setParent(ServiceParent parent) {
        this.parent = parent;
    }

    public float getPrice() {
        return price;
    }

    public boolean hasPrice() {
        // Zero and negative prices both count as no price; for example 0.0 gives false.
        return getPrice() > 0;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    Boolean getPopular() {
        return popular;
    }

    private void setPopular(Boolean popular) {
        this.popular = popular;
    }

    public boolean isCategory() {
        return isCategory;
    }

    public void setCategory(boolean category) {
        isCategory = category;
    }

    public String getProductName() {
        return productName;
    }

    public boolean isProduct() {
        // Only the presence of productName decides this; the count fields are not checked.
        return productName != null;
    }

    public int getProductMaxCount() {
        return productMaxCount;
    }

    public int getProductCount() {
        return productCount;
    }

    /**
     * Calls processDynamicField on each entry and skips a null list and null entries, so it can
     * run on a Service with no dynamic fields.
     */
    public void processDynamicFields() {
        if (serviceDynamicFields != null) {
            for (ObjectDynamicField objectDynamicField : serviceDynamicFields) {
                if (objectDynamicField != null) objectDynamicField.processDynamicField();
            }
        }
    }

    public boolean isFastPayment() {
        return fastPayment != null && fastPayment;
    }

    public boolean isRoot() {
        return ROOT_SERVICE.equalsIgnoreCase(name);
    }

    public boolean needsShowContractOfferLink() {
        return !TextUtils.isEmpty(contractOfferUrl);
    }

    public String getHtmlDescription() {
        String htmlBody = "";
        htmlBody += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/advert_description.css\" />";
        // Each theme color is masked with 0x00ffffff to drop the alpha byte and printed as six
        // lowercase hex digits, giving a CSS #rrggbb value. For example, 0xFF1A2B3C becomes
        // 1a2b3c.
        htmlBody += "<head><style type=\"text/css\">body{" +
                "color: #" + String.format("%06x", ContextCompat.getColor(App.getContext(), R.color.on_bkg_main_basic) & 0x00ffffff) + ";" +
                " word-break: break-word;}" +
                "a{color: #" + String.format("%06x", ContextCompat.getColor(App.getContext(), R.color.on_bkg_link) & 0x00ffffff) + "}" +
                "</style></head>";
        // The description is inserted unchanged, so any markup in it is rendered as HTML.
        htmlBody += "<body>" + description + "</body>";
        return htmlBody;
    }

    public boolean isKpp() {
        // Compares the service class name with KPP_SERVICE, ignoring case. A null service class
        // gives false.
        return serviceClass != null && KPP_SERVICE.equalsIgnoreCase(serviceClass.getName());
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isFastTicketCreation() {
        return fastTicketCreation != null && fastTicketCreation;
    }

    public int getProductMinCount() {
        return productMinCount;
    }

    public int getCategoryLevel() {
        return categoryLevel;
    }

    public int getLeavesCount() {
        return leavesCount;
    }

    public double getMinPriceInCategory() {
        return minPriceInCategory;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Accepts a RealmList and stores it in the List-typed field.
     */
    public void setChildren(RealmList<Service> children) {
        this.children = children;
    }

    public void setLeavesCount(int leavesCount) {
        this.leavesCount = leavesCount;
    }

    public boolean isTicketOrderEnable() {
        // Unlike the other Boolean flags, null here means enabled; only an explicit false returns
        // false.
        return isTicketOrderEnable == null || isTicketOrderEnable;
    }

    /**
     * Copies only id, name, price, popular flag, icon URL and color. Every other field keeps its
     * default, so the counts stay -1, isCategory is false and isTicketOrderEnable returns true.
     */
    public static Service fromPopular(PopularService popularService) {
        Service service = new Service();
        service.setId(popularService.getId());
        service.setName(popularService.getName());
        service.setPrice(popularService.getPrice());
        service.setPopular(popularService.getPopular());
        service.setIconUrl(popularService.getIconUrl());
        service.setColor(popularService.getColor());
        return service;
    }

    @ColorInt
    public int getColor() {
        // Server colors are used only when the repository setting allows them. If the setting is
        // off, the string is empty, or Color.parseColor rejects it, the theme category background
        // is returned.
        if (LocalRepository.getInstance().isUseServerServiceColor()) {
            try {
                if (!TextUtils.isEmpty(color)) {
                    return Color.parseColor(color);
                }
            } catch (Exception ignored) {
            }
        }
        return ContextCompat.getColor(App.getContext(), R.color.bkg_main_category);
    }

    String getColorStr() {
        return color;
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public String getSubLabel() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends on id alone, so two Services with the same id but different names are
        // equal.
        return obj instanceof Service && id == ((Service) obj).getId();
    }

    @Override
    public int hashCode() {
        // Uses only id, so it stays consistent with equals. The cast keeps the low 32 bits; for
        // example, id 5 gives 164.
        return 159 + (int) id;
    }

    /**
     * Orders services without FAKE_SERVICE_ID before those with it, then categories before plain
     * services, then by String.compareTo on names. That comparison is case-sensitive and needs o1
     * to have a non-null name. For example, a placeholder, a plain service A and a category B sort
     * as B, A, placeholder.
     */
    public static class ServiceComparator implements Comparator<Service>, Serializable {
        private static final long serialVersionUID = 7473578041811413003L;

        @Override
        public int compare(Service o1, Service o2) {
            boolean fake1 = o1.getId() == FAKE_SERVICE_ID;
            boolean fake2 = o2.getId() == FAKE_SERVICE_ID;

            if (!fake1 && fake2) return -1;
            if (fake1 && !fake2) return 1;

            boolean category1 = o1.isCategory();
            boolean category2 = o2.isCategory();

            if (category1 && !category2) return -1;
            if (!(category1) && category2) return 1;

            return o1.getName().compareTo(o2.getName());
        }
    }

    public Service() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in Service(Parcel) field for field.
        // Changing one side alone shifts every later value.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.contractOfferUrl);
        dest.writeFloat(this.price);
        dest.writeString(this.priceDescription);
        // Each nullable Boolean is written as one byte: 0 for null, 1 for true, 2 for false. The
        // reading constructor maps 0 back to null and treats any other byte as true only if it
        // equals 1.
        dest.writeByte(this.popular == null ? (byte) 0 : this.popular ? (byte) 1 : (byte) 2);
        // Children are written as a typed list of Services, so the whole subtree is written
        // recursively.
        dest.writeTypedList(this.children);
        dest.writeByte(this.root == null ? (byte) 0 : this.root ? (byte) 1 : (byte) 2);
        dest.writeString(this.iconUrl);
        dest.writeString(this.fullName);
        dest.writeTypedList(this.files);
        dest.writeTypedList(this.serviceDynamicFields);
        dest.writeByte(this.fastTicketCreation == null ? (byte) 0 : this.fastTicketCreation ? (byte) 1 : (byte) 2);
        dest.writeByte(this.fastPayment == null ? (byte) 0 : this.fastPayment ? (byte) 1 : (byte) 2);
        dest.writeByte(this.isVisibleForDeclarant ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTicketOrderEnable == null ? (byte) 0 : this.isTicketOrderEnable ? (byte) 1 : (byte) 2);
        dest.writeString(this.productName);
        dest.writeInt(this.productMinCount);
        dest.writeInt(this.productMaxCount);
        dest.writeInt(this.productCount);
        dest.writeString(this.color);
        // Nested parcelables are read back in the constructor with their own class loaders.
        dest.writeParcelable(this.parent, flags);
        dest.writeInt(this.categoryLevel);
        dest.writeInt(this.leavesCount);
        dest.writeByte(this.isCategory ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.minPriceInCategory);
        dest.writeString(this.fileUrl);
        dest.writeParcelable(this.serviceClass, flags);
        dest.writeByte(this.isExpanded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNewPassNotificationToGuestEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasDescription == null ? (byte) 0 : this.hasDescription ? (byte) 1 : (byte) 2);
    }

    protected Service(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.contractOfferUrl = in.readString();
        this.price = in.readFloat();
        this.priceDescription = in.readString();
        byte tmpPopular = in.readByte();
        this.popular = tmpPopular == 0 ? null : tmpPopular == 1;
        // Children are rebuilt through CREATOR, recursing into each subtree.
        this.children = in.createTypedArrayList(CREATOR);
        byte tmpRoot = in.readByte();
        this.root = tmpRoot == 0 ? null : tmpRoot == 1;
        this.iconUrl = in.readString();
        this.fullName = in.readString();
        this.files = in.createTypedArrayList(AttachedFile.CREATOR);
        this.serviceDynamicFields = in.createTypedArrayList(ObjectDynamicField.CREATOR);
        byte tmpFastTicketCreation = in.readByte();
        this.fastTicketCreation = tmpFastTicketCreation == 0 ? null : tmpFastTicketCreation == 1;
        byte tmpFastPayment = in.readByte();
        this.fastPayment = tmpFastPayment == 0 ? null : tmpFastPayment == 1;
        // Plain booleans use a single byte, where any non-zero value means true.
        this.isVisibleForDeclarant = in.readByte() != 0;
        byte tmpIsTicketOrderEnable = in.readByte();
        this.isTicketOrderEnable = tmpIsTicketOrderEnable == 0 ? null : tmpIsTicketOrderEnable == 1;
        this.productName = in.readString();
        this.productMinCount = in.readInt();
        this.productMaxCount = in.readInt();
        this.productCount = in.readInt();
        this.color = in.readString();
        this.parent = in.readParcelable(ServiceParent.class.getClassLoader());
        this.categoryLevel = in.readInt();
        this.leavesCount = in.readInt();
        this.isCategory = in.readByte() != 0;
        this.minPriceInCategory = in.readDouble();
        this.fileUrl = in.readString();
        this.serviceClass = in.readParcelable(ServiceClass.class.getClassLoader());
        this.isExpanded = in.readByte() != 0;
        this.isNewPassNotificationToGuestEnable = in.readByte() != 0;
        byte tmpHasDescription = in.readByte();
        this.hasDescription = tmpHasDescription == 0 ? null : tmpHasDescription == 1;
    }

    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            return new Service(source);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
