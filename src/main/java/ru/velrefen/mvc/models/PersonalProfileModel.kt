/*
 * Sends the two receipt-delivery requests for a personal account through the Retrofit API service
 * and hands each outcome back through the caller's lambdas. Each method builds a request body,
 * enqueues the call so it runs asynchronously, and returns at once. Results arrive later in a
 * RetrofitCallback subclass that forwards success and error to onSuccess and onError. No state is
 * kept between calls.
 */
package ru.velrefen.mvc.models

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import ru.velrefen.mvc.MVC
import ru.velrefen.mvc.model_operations.PersonalProfileModelOperations
import ru.velrefen.repository.models.PersonalAccount
import ru.velrefen.repository.models.request.EmailRequest
import ru.velrefen.repository.models.request.SetReceiveTypeForReceiptsRequest
import ru.velrefen.repository.retrofit.RetrofitCallback
import ru.velrefen.repository.retrofit.RetrofitManager

class PersonalProfileModel : PersonalProfileModelOperations {

    override fun setReceiveTypeForReceipts(personalAccountId: Long,
                                           receiveByMail: Boolean,
                                           email: String?,
                                           onSuccess: (account: PersonalAccount) -> Unit,
                                           onError: (error: MVC.ModelError) -> Unit) {
        val request = SetReceiveTypeForReceiptsRequest(email, receiveByMail)

        // getAPIService() is asserted non-null, so the service must already be set up before this
        // method is called.
        RetrofitManager.getAPIService()!!.setReceiveTypeForReceipts(personalAccountId, request).enqueue(object : RetrofitCallback<PersonalAccount>() {

            override fun onSuccess(call: Call<PersonalAccount>, response: Response<PersonalAccount>) {
                // The body is asserted non-null and passed straight to onSuccess as the updated
                // account.
                response.body()!!.let(onSuccess)
            }

            override fun onError(responseError: MVC.ModelError) {
                onError(responseError)
            }
        })
    }

    override fun resendEmailForReceipts(personalAccountId: Long,
                                        email: String,
                                        onSuccess: () -> Unit,
                                        onError: (error: MVC.ModelError) -> Unit) {
        val emailRequest = EmailRequest(email)

        RetrofitManager.getAPIService()!!.resendEmailForReceipts(personalAccountId, emailRequest).enqueue(object : RetrofitCallback<ResponseBody>() {

            // The ResponseBody content is ignored, and only the fact of success is reported.
            override fun onSuccess(call: Call<ResponseBody>, response: Response<ResponseBody>) =
                    onSuccess()

            override fun onError(responseError: MVC.ModelError) =
                    onError(responseError)

        })
    }
}
