/*
 * Declares the Retrofit service for the app's backend, where each method maps one HTTP endpoint to
 * a typed Call that the caller must execute or enqueue. Paths resolve against the base URL of
 * whichever Retrofit instance creates the proxy. Most paths sit under "api/api/" and cover
 * requests, billing, meters, news, services and the tenant profile. Paths under
 * "api/tenants-registration/" cover account lookup, confirmation codes, registration and login.
 * Bare paths such as "addresses/..." and "instances/..." find an instance by address or phone, and
 * some of them take an X-Auth-Token or Secret-Key header value as an explicit argument. Paged
 * lists share one shape: page and size query parameters, with the result wrapped in PageInfo.
 */
package ru.velrefen.repository.retrofit;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import ru.velrefen.repository.models.CachedTransport;
import ru.velrefen.repository.models.CachedVisitor;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.repository.models.Visitor;
import ru.velrefen.repository.models.AccountPaymentStatus;
import ru.velrefen.repository.models.AccountReceipts;
import ru.velrefen.repository.models.AddAddressRequestData;
import ru.velrefen.repository.models.AddCommentData;
import ru.velrefen.repository.models.AddMeterValueResponse;
import ru.velrefen.repository.models.AddressesSuggestions;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.AdvertCategoriesResultResponse;
import ru.velrefen.repository.models.AdvertCategory;
import ru.velrefen.repository.models.AdvertComment;
import ru.velrefen.repository.models.AdvertNotificationsEnabled;
import ru.velrefen.repository.models.AisAccounts;
import ru.velrefen.repository.models.AppLink;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.AutoPaymentStartStopRequest;
import ru.velrefen.repository.models.CheckOwnerData;
import ru.velrefen.repository.models.CheckVersionResult;
import ru.velrefen.repository.models.CompanyPaymentInfo;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ConfigurationItems;
import ru.velrefen.repository.models.ConfigurationItemsList;
import ru.velrefen.repository.models.CountInfo;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.CounterData;
import ru.velrefen.repository.models.CountersWithStatistics;
import ru.velrefen.repository.models.Debts;
import ru.velrefen.repository.models.Document;
import ru.velrefen.repository.models.EditCommentData;
import ru.velrefen.repository.models.EditCounterData;
import ru.velrefen.repository.models.FileParams;
import ru.velrefen.repository.models.FindAccountsData;
import ru.velrefen.repository.models.GetConfirmationCodeData;
import ru.velrefen.repository.models.HouseInfo;
import ru.velrefen.repository.models.IdsResponse;
import ru.velrefen.repository.models.Instance;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.LegalName;
import ru.velrefen.repository.models.LoginData;
import ru.velrefen.repository.models.MeterSummaryData;
import ru.velrefen.repository.models.NewCounterData;
import ru.velrefen.repository.models.NewCounterValuesList;
import ru.velrefen.repository.models.NewKppRequestServerModel;
import ru.velrefen.repository.models.PageInfo;
import ru.velrefen.repository.models.Payment;
import ru.velrefen.repository.models.PaymentStatistics;
import ru.velrefen.repository.models.PaymentTerminalCommission;
import ru.velrefen.repository.models.PaymoSettingsData;
import ru.velrefen.repository.models.PersonalAccount;
import ru.velrefen.repository.models.PersonalAccountReceipt;
import ru.velrefen.repository.models.Properties;
import ru.velrefen.repository.models.QrPayment;
import ru.velrefen.repository.models.RateInfo;
import ru.velrefen.repository.models.ReceiveReceiptByMailData;
import ru.velrefen.repository.models.RegisterTenantInfo;
import ru.velrefen.repository.models.RegistrationSettings;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.RequestComment;
import ru.velrefen.repository.models.RequestCreateData;
import ru.velrefen.repository.models.RequestIdFastOrder;
import ru.velrefen.repository.models.RequestIdFastOrderList;
import ru.velrefen.repository.models.RequestsNotification;
import ru.velrefen.repository.models.ReviewData;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.models.SumCorrectness;
import ru.velrefen.repository.models.TicketRateInfoBody;
import ru.velrefen.repository.models.TransportServerModel;
import ru.velrefen.repository.models.UnauthorizedPaymoWidgetUrl;
import ru.velrefen.repository.models.User;
import ru.velrefen.repository.models.VerificationData;
import ru.velrefen.repository.models.request.ConfirmPhoneRequest;
import ru.velrefen.repository.models.request.EmailRequest;
import ru.velrefen.repository.models.request.SetReceiveTypeForReceiptsRequest;
import ru.velrefen.repository.models.request.UpdatePhoneRequest;
import ru.velrefen.repository.models.request.UpdateUserNameRequest;

/**
 * The methods hold no state, so one proxy built by Retrofit.create can serve every call; each
 * returned Call can be executed only once.
 */
public interface APIMethods {

    /**
     * Holds only the header name for the tenant token; no method in this interface attaches it, so
     * the client setup must add it if the server needs it.
     */
    String TENANT_TOKEN_HEADER = "X-Auth-Tenant-Token";

    /**
     * The fixed URL repeats states once per status, and Retrofit appends page and size after the
     * existing query string. Together with completedRequests (SOLVED, CLOSED), this gives two
     * disjoint sets of request states.
     */
    @GET("api/api/clients/tickets?states=WAIT_TO_ASSIGN&states=ASSIGNED&states=IN_PROGRESS&states=REJECTED&states=WAIT&sort=ctime,desc")
    Call<PageInfo<Request>> actualRequests(@Query("page") int pageNumber, @Query("size") int size);

    @POST("api/tenants-registration/find-account")
    Call<AisAccounts> findAccounts(@Body FindAccountsData findData);

    @POST("api/tenants-registration/code")
    Call<ResponseBody> getConfirmationCode(@Body GetConfirmationCodeData confirmationCodeData);

    @POST("api/tenants-registration/register")
    Call<User> register(@Body RegisterTenantInfo tenantInfo);

    /**
     * On success the body is converted to a String, so the configured converter must be able to
     * read whatever this endpoint returns.
     */
    @POST("api/tenants-registration/login")
    Call<String> login(@Body LoginData loginData);

    @GET("api/api/client/information/user")
    Call<User> getUser();

    @GET("api/api/client/information/debt/blocks")
    Call<List<AccountPaymentStatus>> getDebts();

    /**
     * Paging works as in every PageInfo method here: a call with page 2 and size 20 yields
     * "?page=2&size=20", and the server decides whether pages start at zero.
     */
    @GET("api/api/billing")
    Call<PageInfo<Invoice>> getBillings(@Query("page") int pageNumber, @Query("size") int size);

    @GET("api/api/billing/{id}")
    Call<Invoice> getBilling(@Path("id") long invoiceId);

    /**
     * Shares its URL with getPaymentsByRequest; the two differ only in filtering by personal
     * account and service-type string versus by ticket id.
     */
    @GET("api/api/payments?sort=id,desc")
    Call<PageInfo<Payment>> getPayments(@Query("personalAccountId") long itemId,
                                        @Query("serviceTypes") String serviceTypes,
                                        @Query("page") int pageNumber, @Query("size") int size);

    @GET("api/api/payments?sort=id,desc")
    Call<PageInfo<Payment>> getPaymentsByRequest(@Query("ticketId") long requestId,
                                        @Query("page") int pageNumber, @Query("size") int size);

    @GET("api/api/properties")
    Call<Properties> getProperties();

    @POST("api/tenants-registration/check")
    Call<ConfigurationItem> checkOwner(@Body CheckOwnerData checkOwnerData);

    @GET("api/api/clients/tickets/{requestId}")
    Call<Request> requestInfo(@Path("requestId") long requestId);

    /**
     * serviceTypes is fixed to OPEN_REQUISITES in the URL, so this lists only that payment kind
     * and maps it to QrPayment rather than Payment.
     */
    @GET("api/api/payments?serviceTypes=OPEN_REQUISITES&sort=id,desc")
    Call<PageInfo<QrPayment>> getQrPayments(@Query("page") int pageNumber, @Query("size") int size);

    @GET("api/api/publiccomments?sort=id,desc")
    Call<PageInfo<RequestComment>> getRequestComments(@Query("ticketId") long requestId, @Query("page") int pageNumber, @Query("size") int size);

    @POST("api/api/publiccomments")
    Call<RequestComment> createComment(@Body RequestComment requestComment);

    @Multipart
    @POST("api/api/publiccomments/file/{ticketCommentId}")
    Call<RequestComment> uploadRequestAttachedFile(@Path("ticketCommentId") long ticketCommentId, @Part MultipartBody.Part file);

    /**
     * Retrofit expands the List into one serviceTypes parameter per element, so ["A","B"] is sent
     * as "serviceTypes=A&serviceTypes=B". Compare getPayments, which passes a single string.
     */
    @GET("api/api/payments?sort=id,desc")
    Call<PageInfo<Payment>> getUtilitiesAndTicketsPayments(@Query("personalAccountId") long personalAccountId,
                                                           @Query("page") int pageNumber, @Query("size") int size, @Query("serviceTypes") List<String> serviceTypes);

    @GET("api/api/tickets?notRated=true&sort=ctime,desc")
    Call<PageInfo<Request>> unratedRequests(@Query("page") int pageNumber, @Query("size") int size);

    /**
     * Returns the raw ResponseBody; whoever consumes the response must close it, or the connection
     * is not released.
     */
    @POST("api/api/client/information/ticket-rate-info")
    Call<ResponseBody> setUnratedRequestNotificationEnabled(@Body TicketRateInfoBody body);

    @POST("api/api/tickets/{requestId}/rate")
    Call<Request> setRequestRating(@Path("requestId") long requestId, @Body RateInfo rateInfo);

    /**
     * The photo and file parts carry their own names. The ticket part is named "ticket", and its
     * RequestCreateData body is serialized by the Retrofit instance's converter.
     */
    @Multipart
    @POST("api/api/clients/tickets/service-ticket")
    Call<Request> createRequest(@Part List<MultipartBody.Part> photos, @Part List<MultipartBody.Part> files, @Part("ticket") RequestCreateData requestCreateData);

    @GET("api/api/configurations/files-params")
    Call<FileParams> getFileParams();

    @GET("api/api/client/information/receipts")
    Call<AccountReceipts> getAccountReceipts(@Query("personalAccountId") long personalAccountId);

    @GET("api/api/personal_account/receipts/{id}?sort=id,desc")
    Call<PageInfo<PersonalAccountReceipt>> getReceipts(@Path("id") long personalAccountId, @Query("serviceType") String serviceType,
                                                       @Query("page") int pageNumber, @Query("size") int size);

    @GET("api/api/tickets/{ticketId}/files")
    Call<List<AttachedFile>> getPhotosByRequestId(@Path("ticketId") long ticketId);

    @GET("api/api/services/client-services?forUtilities=true")
    Call<Service> servicesForUtilities();

    @GET("api/api/configuration-items/{id}")
    Call<ConfigurationItem> getConfigurationItemInfo(@Path("id") long id);

    @GET("api/api/client/information/configuration-items")
    Call<ConfigurationItems> getConfigurationItems();

    @GET("api/api/client/information/configuration-items/list")
    Call<ConfigurationItemsList> getConfigurationItemsList();

    @GET("api/api/client/information/configuration-items/list-for-meters")
    Call<MeterSummaryData> getAddressesForMeters();

    @GET("api/api/client/information/notifies/count")
    Call<List<RequestsNotification>> getRequestsNotifications();

    /**
     * A POST with only query parameters and no body. It returns the notification counts that
     * remain after the reset, in the same shape as getRequestsNotifications.
     */
    @POST("api/api/client/information/notifies/reset")
    Call<List<RequestsNotification>> resetRequestNotification(@Query("ticket_id") long requestId,
                                                              @Query("notify_type") String notifyType);

    @GET("api/company/legal_name")
    Call<LegalName> getLegalName();

    /**
     * getHCSPaymoInfo and getRepairPaymoInfo differ only in path and return the same
     * PaymentTerminalCommission for an address id.
     */
    @GET("api/api/configurations/paymo_keys")
    Call<PaymentTerminalCommission> getHCSPaymoInfo(@Query("itemId") long addressId);

    @GET("api/api/configurations/paymo_keys_repair")
    Call<PaymentTerminalCommission> getRepairPaymoInfo(@Query("itemId") long addressId);

    /**
     * All three values go out as strings, and the shape of CheckVersionResult decides how the
     * client reacts to the server's verdict.
     */
    @GET("api/api/configurations/check_version")
    Call<CheckVersionResult> checkVersion(@Query("applicationVersion") String version,
                                          @Query("osType") String osType,
                                          @Query("osVersion") String osVersion);

    @GET("api/api/cars/by-number")
    Call<TransportServerModel> getTransportInfo(@Query("carNumber") String carNumber);

    @GET("api/api/clients/guests/humans")
    Call<List<CachedVisitor>> getCachedVisitors();

    @GET("api/api/clients/guests/cars")
    Call<List<CachedTransport>> getCachedTransports();

    /**
     * Removal is a POST with the whole Visitor as body, not a DELETE by id. The response is the
     * remaining cached visitors list, so the caller can replace its list directly;
     * deleteCachedTransport works the same way.
     */
    @POST("api/api/clients/guests/humans/delete")
    Call<List<CachedVisitor>> deleteCachedVisitor(@Body Visitor visitor);

    @POST("api/api/clients/guests/cars/delete")
    Call<List<CachedTransport>> deleteCachedTransport(@Body Transport transport);

    @GET("api/api/company/payment_info")
    Call<CompanyPaymentInfo> getCompanyPaymentInfo();

    @GET("api/api/configurations/mobile-app-link")
    Call<AppLink> getAppLink();

    @GET("api/api/configuration-items/first_able_for_service/{serviceId}")
    Call<ConfigurationItem>  getConnectedConfigurationItem(@Path("serviceId") long serviceId);

    /**
     * Amounts are long integers in both directions, so callers must keep the unit the server
     * expects instead of passing fractional currency.
     */
    @GET("api/api/configurations/paymo/{paymoTerminalId}/commission")
    Call<Long> getCommission(@Path("paymoTerminalId") long paymoTerminalId, @Query("sum") long sum);

    /**
     * Unlike getCommission, this returns the total including commission, and it adds an insurance
     * terminal id as a string query parameter.
     */
    @GET("api/api/configurations/paymo/{paymoTerminalId}/sum-with-commission")
    Call<Long> getCommissionWithInsurance(@Path("paymoTerminalId") long paymoTerminalId, @Query("sum") long sum,
                                          @Query("insurance") String insuranceTerminalId);

    /**
     * Start and stop share one request type and one AutoPayment result and differ only in path.
     */
    @POST("api/api/payment/auto/start")
    Call<AutoPayment> startAutoPayment(@Body AutoPaymentStartStopRequest autoPaymentStartStopRequest);

    @POST("api/api/payment/auto/stop")
    Call<AutoPayment> stopAutoPayment(@Body AutoPaymentStartStopRequest autoPaymentStartStopRequest);

    /**
     * Overloaded with the next method, which adds categoryId; both hit the same path and filter by
     * the client's configuration item.
     */
    @GET("api/api/services/client-services")
    Call<Service> services(@Query("clientItemId") long addressId);

    @GET("api/api/services/client-services")
    Call<Service> services(@Query("clientItemId") long addressId, @Query("categoryId") long serviceId);

    @GET("api/api/services/client-services/{serviceId}")
    Call<Service> service(@Path("serviceId") long serviceId);

    @GET("api/api/services/client-services/popular")
    Call<List<Service>> popularServices();

    /**
     * The ticket part is named "ticket", the same part name createRequest uses, but this endpoint
     * is reception-ticket and the body is a NewKppRequestServerModel.
     */
    @Multipart
    @POST("api/api/clients/tickets/reception-ticket")
    Call<Request> createKppRequest(@Part List<MultipartBody.Part> receptionTicketPhotos, @Part("ticket") NewKppRequestServerModel ticket);

    @GET("api/api/billing/count?statuses=PAYMENT_WAITING")
    Call<CountInfo> getPaymentWaitingCount();

    /**
     * meterTypes is repeated once per list element in the query string; the path id selects the
     * configuration item whose meters are returned.
     */
    @GET("api/api/v2/client/meters/for-item/{itemId}")
    Call<CountersWithStatistics> getMeters(@Path("itemId") long itemId, @Query("meterTypes") List<String> meterTypes);

    @GET("api/api/v2/client/meters/{meterId}/values")
    Call<PageInfo<CounterData>> getCounterValues(@Path("meterId") long meterId, @Query("page") int page, @Query("size") int pageSize);

    @POST("api/api/v2/client/meters")
    Call<Counter> createNewCounter(@Body NewCounterData newCounterData);

    /**
     * Overloaded with the next method on the same update path. The Java type of the body argument
     * picks the overload, and its fields decide what the server receives.
     */
    @POST("api/api/v2/client/meters/{meterId}/update")
    Call<Counter> editCounter(@Path("meterId") long meterId, @Body NewCounterData newCounterData);

    @POST("api/api/v2/client/meters/{meterId}/update")
    Call<Counter> editCounter(@Path("meterId") long meterId, @Body EditCounterData editCounterData);

    /**
     * Deletion uses POST on a "/delete" path; the method returns a ResponseBody that must be
     * closed after use.
     */
    @POST("api/api/v2/client/meters/{meterId}/delete")
    Call<ResponseBody> deleteCounter(@Path("meterId") long meterId);

    @POST("api/api/v2/client/meters/add_value")
    Call<AddMeterValueResponse> addCounterValue(@Body NewCounterValuesList newCounterValuesList);

    /**
     * Arguments go out under the server's names: houseNumber as number.
     */
    @GET("addresses/instance")
    Call<Instance> getInstanceByAddress(@Query("city") String city, @Query("street") String street,
                                        @Query("number") String houseNumber, @Query("housing") String housing,
                                        @Query("brandName") String brandName);

    /**
     * The key travels in a Secret-Key header, not in the query, and this endpoint sits outside the
     * authenticated "api/api/" tree.
     */
    @GET("instances/paymo")
    Call<UnauthorizedPaymoWidgetUrl> getUnauthorizedPaymoWidgetUrl(@Header("Secret-Key") String secretKey);

    /**
     * Unlike getInstanceByAddress, this can return several instances for one phone, so the caller
     * must choose among them.
     */
    @GET("phones/instance")
    Call<List<Instance>> getInstancesByPhone(@Query("phone") String phone,
                                             @Query("brandName") String brandName);

    /**
     * getCitiesVariants and getStreetsVariants return plain string suggestions for the typed
     * query, scoped by brand and, for streets, by city.
     */
    @GET("addresses/cities")
    Call<List<String>> getCitiesVariants(@Query("brandName") String brandName, @Query("query") String query);

    @GET("addresses/streets")
    Call<List<String>> getStreetsVariants(@Query("city") String city, @Query("brandName") String brandName, @Query("query") String query);

    /**
     * The auth token is supplied per call as a header argument, so these endpoints do not depend
     * on any token the client adds globally.
     */
    @GET("v2/addresses")
    Call<AddressesSuggestions> getAddressesSuggestions(@Header("X-Auth-Token") String secretKey,
                                                       @Query("brandName") String brandName,
                                                       @Query("query") String query,
                                                       @Query("size") int size);

    /**
     * The city argument is sent as instanceName, so the caller passes the instance name resolved
     * earlier, not a free-typed city.
     */
    @GET("instances/registration-items")
    Call<PageInfo<ConfigurationItem>> getRegistrationAddresses(@Header("X-Auth-Token") String secretKey,
                                       @Query("instanceName") String city,
                                       @Query("page") int pageNumber,
                                       @Query("size") int size);

    @GET("instances/settings-by-name")
    Call<RegistrationSettings> getRegistrationSettings(@Header("X-Auth-Token") String secretKey,
                                                       @Query("instanceName") String city);

    /**
     * Same endpoint and return type as service(long).
     */
    @GET("api/api/services/client-services/{serviceId}")
    Call<Service> serviceInfo(@Path("serviceId") long serviceId);

    /**
     * Looks a service up by its system name in the path rather than by numeric id.
     */
    @GET("api/api/services/client-services/system/{serviceName}")
    Call<Service> systemServiceInfo(@Path("serviceName") String serviceName);

    @GET("api/api/services/client-services/search")
    Call<List<Service>> searchServices(@Query("clientItemId") long configurationItemId, @Query("query") String query);

    @GET("api/api/tickets/search")
    Call<PageInfo<Request>> searchRequests(@Query("query") String query);

    /**
     * Posts verification data to the registration tree and returns a SumCorrectness verdict;
     * autoVerification below sends the same type to the authenticated tree.
     */
    @POST("api/tenants-registration/check-account-sum")
    Call<SumCorrectness> checkAccountSum(@Body VerificationData verificationData);

    @POST("api/api/client/information/auto-verification")
    Call<ResponseBody> autoVerification(@Body VerificationData verificationData);

    @GET("api/api/client/information/configuration-items/info/list")
    Call<List<ConfigurationItem>> getHouseInfoConfigurationItems();

    @GET("api/api/client/information/configuration-items/{itemId}/info")
    Call<HouseInfo> getHouseInfo(@Path("itemId") long itemId);

    @POST("api/api/tenants/{id}")
    Call<User> saveUserInfo(@Path("id") long userId, @Body User tenantInfo);

    @Multipart
    @POST("api/api/tenants/image/{tenantId}")
    Call<User> uploadMyPhoto(@Path("tenantId") long userId, @Part MultipartBody.Part file);

    /**
     * Lives under "api/payment/" with a single "api" segment, unlike most client endpoints.
     */
    @POST("api/payment/payment_widget")
    Call<ResponseBody> getPaymoWidget(@Body PaymoSettingsData paymoSettingsData);

    @GET("api/api/clients/tickets?states=SOLVED&states=CLOSED&sort=ctime,desc")
    Call<PageInfo<Request>> completedRequests(@Query("page") int pageNumber, @Query("size") int size);

    @GET("api/api/client/information/v2/debt")
    Call<Debts> getDebtsCounters();

    @POST("api/tenants-registration/send_external_system_registration_email")
    Call<ResponseBody> sendAddAddressResponse(@Body AddAddressRequestData requestData);

    @GET
    @Streaming
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    @POST("api/api/client/information/update-email")
    Call<ResponseBody> updateEmail(@Body EmailRequest emailRequest);

    @POST("api/api/client/information/update-name")
    Call<ResponseBody> updateUserName(@Body UpdateUserNameRequest updateUserNameRequest);

    @POST("api/api/client/information/update-phone")
    Call<ResponseBody> updatePhone(@Body UpdatePhoneRequest updatePhoneRequest);

    /**
     * Returns the body converted to a String, unlike the other profile updates, which return a raw
     * ResponseBody.
     */
    @POST("api/api/client/information/confirm-phone")
    Call<String> confirmPhone(@Body ConfirmPhoneRequest confirmPhoneRequest);

    @POST("api/api/client/information/cancel-update-email")
    Call<ResponseBody> cancelUpdateEmail(@Body EmailRequest cancelEmailRequest);

    /**
     * Same path pattern as receiveReceiptByMail. The two differ in body type and in whether the
     * updated PersonalAccount or a raw body comes back.
     */
    @POST("api/api/personal_account/{id}/receipt/receive_by_mail")
    Call<PersonalAccount> setReceiveTypeForReceipts(@Path("id") long personalAccountId, @Body SetReceiveTypeForReceiptsRequest setReceiveTypeForReceiptsRequest);

    @POST("api/api/personal_account/{personalAccountId}/receipt/receive_by_mail")
    Call<ResponseBody> receiveReceiptByMail(@Path("personalAccountId") long personalAccountId, @Body ReceiveReceiptByMailData receiveReceiptByMailData);

    @POST("api/api/personal_account/{id}/receipt/resend-email")
    Call<ResponseBody> resendEmailForReceipts(@Path("id") long personalAccountId, @Body EmailRequest emailRequest);

    @GET("api/api/billing/ticket/{id}")
    Call<PageInfo<Invoice>> getRequestInvoices(@Path("id") long requestId);

    /**
     * Two fixed sort keys put unviewed documents first and, within each group, the newest first;
     * the query argument filters the results.
     */
    @GET("api/api/documents/files?sort=viewedByClient,asc&sort=creationDate,desc")
    Call<PageInfo<Document>> getUserFiles(@Query("query") String query, @Query("page") int pageNumber, @Query("size") int size);

    /**
     * categoryId is a boxed Long because Retrofit omits a null query parameter, so passing null
     * requests news from all categories.
     */
    @GET("api/api/news?archival=false&sort=id,desc")
    Call<PageInfo<Advert>> getNews(@Query("categoryId") Long categoryId, @Query("page") int pageNumber, @Query("size") int size);

    @GET("api/api/news/categories")
    Call<AdvertCategoriesResultResponse> getCategories();

    @GET("api/api/news/categories/{categoryId}")
    Call<AdvertCategory> getCategory(@Path("categoryId") long id);

    @GET("api/api/news/{advertId}")
    Call<Advert> advertInfo(@Path("advertId") long id);

    @GET("api/api/news-comments?sort=creationDate,desc")
    Call<PageInfo<AdvertComment>> newsComments(@Query("newsId") long id, @Query("page") int page, @Query("size") int size);

    @GET("api/api/news/search")
    Call<List<Advert>> searchAdverts(@Query("query") String query);

    /**
     * The body carries the desired enabled state, and the server returns the updated Advert so the
     * caller can refresh it.
     */
    @POST("api/api/news/{newsId}/toggle-notifications")
    Call<Advert> advertToggleNotifications(@Path("newsId") long id, @Body AdvertNotificationsEnabled body);

    @POST("api/api/news-comments/remove/{commentId}")
    Call<ResponseBody> deleteAdvertComment(@Path("commentId") long id);

    /**
     * Photos go as unnamed parts with their own names, and the ReviewData body goes as the
     * "review" part.
     */
    @Multipart
    @POST("api/api/client/information/review")
    Call<ResponseBody> addReview(@Part List<MultipartBody.Part> photos, @Part("review") ReviewData data);

    @POST("api/api/tickets/fast_create_with_pay")
    Call<Invoice> ticketFastPay(@Body RequestIdFastOrder requestIdFastOrder);

    /**
     * Sends the item id as a query parameter and the order list as the JSON body, and returns the
     * created ids.
     */
    @POST("api/api/tickets/fast_create_with_product_count")
    Call<IdsResponse> ticketFastCreate(@Query("itemId") long itemId, @Body RequestIdFastOrderList orders);

    @POST("api/api/tickets/fast_create_with_product_count_with_pay")
    Call<List<Invoice>> fastPayHcuServices(@Body RequestIdFastOrderList orders);

    /**
     * The target state is fixed in the path, so this POST has no body and returns the invoice
     * after the transition.
     */
    @POST("api/api/billing/{invoiceId}/state/ON_REJECTED_BY_CLIENT")
    Call<Invoice> rejectInvoice(@Path("invoiceId") long invoiceId);

    @GET("api/api/users/payment_statistics")
    Call<PaymentStatistics> getPaymentStatistics(@Query("itemId") long itemId);

    /**
     * The comment body goes as a part named "comment" next to the photo parts; editAdvertComment
     * uses the same layout plus a path id.
     */
    @Multipart
    @POST("api/api/news-comments")
    Call<AdvertComment> addComment(@Part List<MultipartBody.Part> photos, @Part("comment") AddCommentData commentData);

    @Multipart
    @POST("api/api/news-comments/{commentId}")
    Call<AdvertComment> editAdvertComment(@Path("commentId") long id, @Part List<MultipartBody.Part> photos, @Part("comment") EditCommentData commentData);

}
