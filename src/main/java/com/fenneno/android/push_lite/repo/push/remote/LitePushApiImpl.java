/*
 * Turns push API calls into request objects, sends them through PushNetworkManager and decodes the
 * JSON replies. The device address comes from the preferences store: register sends whatever is
 * stored and saves the address the server returns, and every other call except resetCounterSync
 * gets it from checkGetDeviceAddress, which throws DEVICE_ADDRESS_INVALID when none is stored.
 * Some requests use the one-argument sendRequest, and the others pass a URL that the configuration
 * resolves from a server code. IOException and JSONException become PushServerErrorException with
 * "IO_ERROR" or "JSON_FORMING_ERROR", and the two async methods run the same work inside
 * PushNetworkManager.AsyncJob.
 */
package com.fenneno.android.push_lite.repo.push.remote;

import android.content.Context;

import com.fenneno.android.push_lite.RequestCallback;
import com.fenneno.android.push_lite.exception.PushDeviceException;
import com.fenneno.android.push_lite.exception.PushServerErrorException;
import com.fenneno.android.push_lite.repo.config.ConfigurationWrapper;
import com.fenneno.android.push_lite.repo.config.LiteConfiguration;
import com.fenneno.android.push_lite.repo.push.local.LitePreferencesStore;
import com.fenneno.android.push_lite.repo.push.remote.api.InMessageSend;
import com.fenneno.android.push_lite.repo.push.remote.api.MessagesRead;
import com.fenneno.android.push_lite.repo.push.remote.api.MessagesReceived;
import com.fenneno.android.push_lite.repo.push.remote.api.PushReceived;
import com.fenneno.android.push_lite.repo.push.remote.api.RegisterPushDevice;
import com.fenneno.android.push_lite.repo.push.remote.api.ResetNewMessageCounter;
import com.fenneno.android.push_lite.repo.push.remote.api.SyncMessages;
import com.fenneno.android.push_lite.repo.push.remote.api.SyncMessagesWithEnrichment;
import com.fenneno.android.push_lite.repo.push.remote.model.DeviceAddress;
import com.fenneno.android.push_lite.repo.push.remote.model.PushDeviceBuilder;
import com.fenneno.android.push_lite.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LitePushApiImpl implements LitePushApi {
    protected final PushNetworkManager networkManager;
    protected final Logger log;
    protected final Context context;
    private final LitePreferencesStore preferencesStore;
    private LiteConfiguration configuration;

    /**
     * Passed to both sync request builders along with the device address.
     */
    private static final int BATCH_SIZE = 100;

    /**
     * The configuration is read once here, and the preferences store is shared with the network
     * manager.
     */
    public LitePushApiImpl(Context context, LitePreferencesStore preferencesStore) {
        this.configuration = ConfigurationWrapper.getInstance(context).get();
        this.preferencesStore = preferencesStore;
        this.networkManager = new PushNetworkManager(context, preferencesStore);
        // The application context is kept for the async jobs, while the logger and the network
        // manager get the passed context.
        this.context = context.getApplicationContext();
        log = new Logger(context, this.getClass().getCanonicalName());
    }


    /**
     * Builds the device info from the registration id, the store's device UUID and the configured
     * provider uid, then sends the register request with the one-argument sendRequest.
     */
    @Override
    public RegisterPushDevice.Response register(Context context, String registrationId) throws PushServerErrorException {
        log.d("Call register");

        // Read before registering and passed to the builder even when nothing is stored yet.
        DeviceAddress deviceAddress = preferencesStore.getDeviceAddress();
        try {
            RegisterPushDevice.Request registerRequest =
                new RegisterPushDevice.Request.Builder(
                new PushDeviceBuilder( context ).buildPushDeviceInfo(
                    registrationId,
                    preferencesStore.getDeviceUuid(),
                    this.configuration.getProviderUid()))
                .deviceAddress(deviceAddress)
                .build();

            JSONObject registerResponse = this.networkManager.sendRequest( registerRequest );
            if( registerResponse != null ) {
                RegisterPushDevice.Response registerObject = RegisterPushDevice.Response.decode( registerResponse );
                // A service error is checked before the system error, so it wins when both are
                // present; these exceptions are thrown inside the try but not caught by its catch
                // blocks.
                if( registerObject.hasServiceError() ) {
                    throw new PushServerErrorException( registerObject.serviceError );
                }
                if( registerObject.systemError != null ) {
                    throw new PushServerErrorException( registerObject.systemError.toString() );
                }
                // Only a non-null returned address overwrites the stored one, and
                // checkGetDeviceAddress returns it for every later request.
                if( registerObject.deviceAddress != null ) {
                    preferencesStore.setDeviceAddress( registerObject.deviceAddress );
                }

                return registerObject;
            }
        } catch( IOException e ) {
            log.e( e.getMessage() );
            throw new PushServerErrorException( "IO_ERROR" );
        } catch( JSONException | PushDeviceException e ) {
            log.e( e.getMessage() );
            throw new PushServerErrorException( "JSON_FORMING_ERROR" );
        }
        // Reached only when the network manager returned null.
        return null;
    }

    /**
     * Read marks are sent per server, and failures never reach the caller.
     */
    @Override
    public List<String> markMessagesAsRead(Set<String> readMessageIds) {
        log.d("Call markMessagesAsRead readSet: " + readMessageIds);
        // Ids look like "serverId:messageId" and are grouped by the server part, e.g. {"s1:a",
        // "s1:b", "s2:c"} becomes {s1: [a, b], s2: [c]}; ids whose server part the configuration
        // rejects are dropped.
        Map<String, List<String>> readMessagesById = new HashMap<>();
        if ( this.configuration.getServerList() != null ) {
            for ( String id : readMessageIds ) {
                String[] splitted = id.split(":");
                if ( this.configuration.isServerIdValid( splitted[0] ) ) {
                    List<String> messagesById;
                    if (readMessagesById.containsKey(splitted[0])) {
                        messagesById = readMessagesById.get( splitted[0] );
                    } else {
                        messagesById = new ArrayList<>();
                    }
                    // Removes the "serverId:" text, so that server receives only the message part.
                    messagesById.add( id.replace( splitted[0] + ":", "" ) );
                    readMessagesById.put( splitted[0], messagesById );

                }
            }
        } else {
            // no server list: all ids go under the "null" server key
            readMessagesById.put("null", new ArrayList<String>(readMessageIds));
        }


        // One request per server. A failure, including a missing device address, is logged and the
        // loop moves on to the next server. Without a server list the ids are sent unchanged, with
        // "null" as the server code.
        for ( String serverId : readMessagesById.keySet() ) {
            try {

                JSONObject response = this.networkManager.sendRequest(
                    new MessagesRead.Request.Builder( checkGetDeviceAddress() )
                    .readMessageIds( readMessagesById.get( serverId ) ).build(),
                    this.configuration.getServerUrlByCode( serverId ) );

                if( response != null ) {
                    // The decoded result is discarded; decoding raises JSONException on a
                    // malformed body, which is then logged like other failures.
                    MessagesRead.Response.decode( response );
                }
            } catch( IOException | JSONException | PushServerErrorException e ) {
                log.e( e.getMessage() );
                continue;
            }
        }

        log.d("Finish markMessagesAsRead");

        // Returns every input id, including dropped ones and those whose request failed.
        return new ArrayList<>(readMessageIds);

    }

    @Override
    public SyncMessages.Response getMessages(String sessionKey, String syncToken, String serverId) throws PushServerErrorException {
        log.d("Call getMessages sessionKey = " + sessionKey + ", syncToken = " + syncToken + ", serverId = " + serverId);
        try {
            // Pulls one batch from the given server with the session key and sync token, and
            // passes serverId on to the decoder.
            JSONObject response = this.networkManager.sendRequest(
                new SyncMessages.Request.Builder( checkGetDeviceAddress(), BATCH_SIZE )
                .sessionKey( sessionKey )
                .syncToken( syncToken )
                .build(),
                this.configuration.getServerUrlByCode( serverId ) );

            if( response != null ) {
                return SyncMessages.Response.decode(response, serverId);
            }
        } catch( IOException e ) {
            log.e( e.getMessage() );
            throw new PushServerErrorException( "IO_ERROR" );
        } catch( JSONException e ) {
            log.e( e.getMessage() );
            throw new PushServerErrorException( "JSON_FORMING_ERROR" );
        }

        // Returns null only when the network manager returned null; a missing device address
        // throws PushServerErrorException, which the catches here do not handle.
        return null;
    }

    @Override
    public SyncMessagesWithEnrichment.Response getMessagesWithEnrichment(String sessionKey, String syncToken, String serverId, String geoMessageId, String latitude, String longitude) throws PushServerErrorException {
        log.d("Call getMessagesWithEnrichment sessionKey = " + sessionKey + ", syncToken = " + syncToken + ", serverId = " + serverId + ", geoMessageId = " + geoMessageId + ", latitude = " + latitude + ", longitude = " + longitude);
        try {
            // Same as getMessages, plus the geo message id and coordinates, which are passed to
            // the builder as strings.
            JSONObject response = this.networkManager.sendRequest(
            new SyncMessagesWithEnrichment.Request.Builder(checkGetDeviceAddress(), BATCH_SIZE )
                .sessionKey( sessionKey )
                .syncToken( syncToken )
                .geoMessageId( geoMessageId )
                .latitude( latitude )
                .longitude( longitude )
                .build(),
                this.configuration.getServerUrlByCode( serverId ) );

            if( response != null ) {
                // serverId is passed to the decoder as in getMessages.
                return SyncMessagesWithEnrichment.Response.decode(response, serverId);
            }
        } catch( IOException e ) {
            log.e( e.getMessage() );
            throw new PushServerErrorException( "IO_ERROR" );
        } catch( JSONException e ) {
            log.e( e.getMessage() );
            throw new PushServerErrorException( "JSON_FORMING_ERROR" );
        }

        return null;
    }

    @Override
    public List<String> markMessagesAsReceived( Set<String> receivedSet ) throws PushServerErrorException {
        log.d("Call markMessagesAsReceived receivedSet: " + receivedSet);
        // Grouped the same way as in markMessagesAsRead.
        Map<String, List<String>> receivedMessagesById = new HashMap<>();
        if ( this.configuration.getServerList() != null ) {
            for ( String id : receivedSet ) {
                String[] splitted = id.split(":");
                if ( this.configuration.isServerIdValid( splitted[0] ) ) {
                    List<String> messagesById;
                    if (receivedMessagesById.containsKey(splitted[0])) {
                        messagesById = receivedMessagesById.get( splitted[0] );
                    } else {
                        messagesById = new ArrayList<>();
                    }
                    messagesById.add( id.replace( splitted[0] + ":", "" ) );
                    receivedMessagesById.put( splitted[0], messagesById );

                }
            }
        } else {
            // no server list: all ids go under the "null" server key
            receivedMessagesById.put("null", new ArrayList<String>(receivedSet));
        }


        // Unlike markMessagesAsRead, the first failing server ends the method with an exception,
        // so later servers get no request and nothing is returned; a missing device address also
        // propagates. The response body is not checked.
        for ( String serverId : receivedMessagesById.keySet() ) {
            try {

                this.networkManager.sendRequest(
                    new MessagesReceived.Request.Builder( checkGetDeviceAddress() )
                    .receivedMessageIds( receivedMessagesById.get( serverId ) ).build(),
                    this.configuration.getServerUrlByCode( serverId )
                );

            } catch( IOException e ) {
                log.e( e.getMessage() );
                throw new PushServerErrorException( "IO_ERROR" );
            } catch( JSONException e ) {
                log.e( e.getMessage() );
                throw new PushServerErrorException( "JSON_FORMING_ERROR" );
            }
        }

        log.d("Finish markMessagesAsReceived");

        // On success returns all input ids, including those dropped for an invalid server id.
        return new ArrayList<>(receivedSet);
    }

    @Override
    public void markPushAsReceivedAsync(final String serverMessageId, final String serverId) {
        log.d("Call markPushAsReceivedAsync for serverMessageId: " + serverMessageId + " serverId: " + serverId);
        // The job body runs when the network manager executes it, so the device address is checked
        // at that point, not at call time.
        PushNetworkManager.AsyncJob<Void> job = new PushNetworkManager.AsyncJob<Void>( context ) {
            @Override
            protected Void makeRequest() throws PushServerErrorException {
                // A one-element list, so the receipt covers only this push.
                List< String > receivedMessages = new ArrayList< String >();
                receivedMessages.add( serverMessageId );

                try {
                    LitePushApiImpl.this.networkManager.sendRequest(
                        new PushReceived.Request.Builder( checkGetDeviceAddress() )
                        .receivedMessageIds( receivedMessages ).build(),
                        LitePushApiImpl.this.configuration.getServerUrlByCode( serverId ) );
                } catch( IOException e ) {
                    LitePushApiImpl.this.log.e( e.getMessage() );
                    throw new PushServerErrorException( "IO_ERROR" );
                } catch( JSONException e ) {
                    LitePushApiImpl.this.log.e( e.getMessage() );
                    throw new PushServerErrorException( "JSON_FORMING_ERROR" );
                }

                return null;
            }
        };
        // No callback is set on this job, unlike the job in sendMessageAsync.
        this.networkManager.sendRequestAsync( job );
    }

    @Override
    public void resetCounterSync( DeviceAddress deviceAddress ) throws PushServerErrorException {
        log.d("Call resetCounterSync");
        try {
            // Uses the address passed in rather than the stored one, and sends without a server
            // URL.
            JSONObject resetCounterResp = this.networkManager.sendRequest( new ResetNewMessageCounter.Request.Builder( deviceAddress ).build() );
            // A null response is treated as success: nothing is thrown.
            if( resetCounterResp != null ) {
                ResetNewMessageCounter.Response resetCounterObject = ResetNewMessageCounter.Response.decode( resetCounterResp );
                if( resetCounterObject.hasServiceError() ) {
                    throw new PushServerErrorException( resetCounterObject.serviceError );
                }
                if( resetCounterObject.systemError != null ) {
                    throw new PushServerErrorException( resetCounterObject.systemError.toString() );
                }
            }
        } catch( IOException e ) {
            log.e( e.getMessage() );
            throw new PushServerErrorException( "IO_ERROR" );
        } catch( JSONException e ) {
            log.e( e.getMessage() );
            throw new PushServerErrorException( "JSON_FORMING_ERROR" );
        }
    }

    /**
     * Shared guard for requests that need a device address; it throws DEVICE_ADDRESS_INVALID when
     * the store has none.
     */
    protected DeviceAddress checkGetDeviceAddress() throws PushServerErrorException {
        DeviceAddress deviceAddress = preferencesStore.getDeviceAddress();
        if (deviceAddress == null) {
            this.log.e("Empty deviceAddress");
            throw new PushServerErrorException( "DEVICE_ADDRESS_INVALID" );
        }
        return deviceAddress;
    }

    /**
     * Sends the content with the one-argument sendRequest; isSystem is passed through to the
     * builder's systemType.
     */
    @Override
    public InMessageSend.Response sendMessage(final String content, final Boolean isSystem) throws PushServerErrorException {
        log.d("Call sendMessage content = " + content + " isSystem = " + isSystem);

        // Built outside the try, so a missing device address throws DEVICE_ADDRESS_INVALID
        // directly.
        InMessageSend.Request request = new InMessageSend.Request.Builder( checkGetDeviceAddress(), content ).systemType( isSystem ).build();

        try {
            JSONObject response = this.networkManager.sendRequest( request );

            if (response != null) {
                InMessageSend.Response sendObject = InMessageSend.Response.decode(response);

                log.d("response: " + sendObject.toString());

                // Errors are checked after the response is logged, and the service error takes
                // precedence.
                if (sendObject.hasServiceError()) {
                    throw new PushServerErrorException(sendObject.serviceError);
                }
                if (sendObject.systemError != null) {
                    throw new PushServerErrorException(sendObject.systemError.toString());
                }

                return sendObject;
            }
        } catch( IOException e ) {
            log.e( e.getMessage() );
            throw new PushServerErrorException( "IO_ERROR" );
        } catch( JSONException e ) {
            log.e( e.getMessage() );
            throw new PushServerErrorException( "JSON_FORMING_ERROR" );
        }

        return null;
    }

    @Override
    public void sendMessageAsync( final String content, final Boolean isSystem, RequestCallback<InMessageSend.Response, PushServerErrorException> pushServerErrorExceptionRequestCallback ) {
        log.d("Call sendMessageAsync content = " + content + " isSystem = " + isSystem);

        PushNetworkManager.AsyncJob<InMessageSend.Response> job = new PushNetworkManager.AsyncJob<InMessageSend.Response>( context ) {
            @Override
            protected InMessageSend.Response makeRequest() throws PushServerErrorException {
                // Delegates to sendMessage on the job, so its checks and error codes apply; the
                // callback is set before the job is queued.
                return LitePushApiImpl.this.sendMessage( content, isSystem );
            }
        };

        job.setCallback( pushServerErrorExceptionRequestCallback );
        this.networkManager.sendRequestAsync( job );
    }

}
