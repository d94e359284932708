/*
 * Connects the extension's saved-game requests to the Play Games snapshots client and reports the
 * results back as string-keyed events through the extension context. Each public operation gets
 * the snapshots client from the context's activity and starts an asynchronous task. The completion
 * listeners turn each result into a success, error or conflict event. When a snapshot open reports
 * a conflict, dispatchConflict stores both versions in the shared pending list and emits them with
 * the conflict id. resolveConflict later looks up that id, picks the version that matches the
 * caller's SavedGame, and drops the entry once the service accepts it. The selection UI is
 * launched with a fixed request code, so onActivityResult can recognise its result and emit
 * select, new and closed events.
 */
package com.elsarix.extension.gameservices.services.googleplay.savedgames;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.SavedGamesEvent;
import com.elsarix.extension.gameservices.objects.SavedGame;
import com.elsarix.extension.gameservices.services.ISavedGames;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class GooglePlaySavedGames
        extends ActivityStateListener
        implements ISavedGames
{
    /**
     * Log tag passed to every Logger.d call in this class.
     */
    public static final String TAG = GooglePlaySavedGames.class.getSimpleName();
    
    
    /**
     * Request code given to startActivityForResult in displaySavedGamesUI and checked in
     * onActivityResult. It must differ from any other request code the host activity uses, or
     * another screen's result would be read as a saved-games selection.
     */
    public static final int    RC_DISPLAY_SAVEDGAMES_UI    = 98560031;
    
    
    /**
     * Supplies the activity from which each snapshots client is obtained, and is the only channel
     * through which results reach the caller.
     */
    private final IExtensionContext _extContext;
    /**
     * Conflicts already sent to the caller but not yet resolved. dispatchConflict appends entries,
     * findConflict searches them, and an entry is removed only after a resolve succeeds without a
     * further conflict. Play services task listeners registered without an executor run on the
     * main thread, and the list is only touched from those listeners and the calling methods.
     */
    private final ArrayList<PendingConflict> _pendingConflicts;
    private Handler _handler;
    
    
    ///
    ///     CONSTRUCTOR
    ///
    
    public GooglePlaySavedGames( IExtensionContext extensionContext )
    {
        super();
        _extContext = extensionContext;
        // The list starts empty, so any resolveConflict call made before a conflict has been
        // dispatched reports "Conflict not found".
        _pendingConflicts = new ArrayList<PendingConflict>();
        _handler = new Handler( Looper.getMainLooper() );
    }
    
    
    public void dispose()
    {

    }
    
    
    private boolean isSignedIn()
    {
        return true;
    }
    
    
    
    ///
    ///     IGOOGLEPLAYGAMESERVICE - SAVEDGAMES
    ///
    
    @Override
    public boolean isSupported()
    {
        return true;
    }
    
    
    
    @Override
    public void loadSavedGames( boolean forceReload )
    {
        Logger.d( TAG, "loadSavedGames( %s )", (forceReload ? "true" : "false") );
        
        if (!isSignedIn()) {
            _extContext.dispatchEvent( "savedgames:load:error",
                                       GooglePlayGameServiceUtils.formatErrorForEvent( 0, "Not available" ));
            return;
        }
        
        // When forceReload is true the client discards locally cached snapshot data and asks the
        // server for the latest list. When it is false, cached metadata may be returned.
        PlayGames.getSnapshotsClient(_extContext.getActivity())
                .load(forceReload)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<SnapshotMetadataBuffer>> task) {
                        
                        if ( task.isSuccessful() )
                        {
                            // The list is created outside the try, so an exception while reading
                            // the buffer still ends in a success event. That event carries the
                            // entries converted before the failure; for example, two of three if
                            // the third conversion throws.
                            ArrayList<SavedGame> savedGames = new ArrayList<SavedGame>();
                            try {
                                AnnotatedData<SnapshotMetadataBuffer> data = task.getResult();
                                SnapshotMetadataBuffer snapshots = data.get();
                                if (snapshots != null) {
                                    for (SnapshotMetadata snapshot : snapshots) {
                                        SavedGame savegame = GooglePlayGameServiceUtils.fromSnapshotMetadata(snapshot);
                                        savedGames.add(savegame);
                                    }
                                    // A snapshot metadata buffer is a data buffer that has to be
                                    // released after reading. Entries are converted into SavedGame
                                    // objects before this call.
                                    snapshots.release();
                                }
                            } catch (Exception e) {
                                Errors.handleException(e);
                            }

                            _extContext.dispatchEvent("savedgames:load:success",
                                    SavedGamesEvent.formatSavedGamesForEvent(savedGames));
                            
                        }
                        else
                        {
                            // A failed load task passes its exception to the error formatter, so
                            // the event describes why the service call failed.
                            _extContext.dispatchEvent( "savedgames:load:error",
                                                       GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()) );
                        }
                        
                    }
                });
    }
    
    
    
    @Override
    public boolean displaySavedGamesUI( String title, boolean allowAdd, boolean allowDelete, int maxSavedGames )
    {
        Logger.d( TAG, "displaySavedGamesUI( %s, %s, %s, %d )", title, (allowAdd ? "true" : "false"), (allowDelete ? "true" : "false"), maxSavedGames );
        
        if (!isSignedIn()) {
            return false;
        }

        // The method returns true as soon as the intent request has been issued, not when the UI
        // appears. The user's choice arrives later through onActivityResult with
        // RC_DISPLAY_SAVEDGAMES_UI. maxSavedGames limits how many snapshots the selection screen
        // lists.
        PlayGames.getSnapshotsClient(_extContext.getActivity())
                .getSelectSnapshotIntent(title, allowAdd, allowDelete, maxSavedGames)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            // If the launch throws, a closed event is sent so the caller does not
                            // wait for a UI result that will never arrive.
                            _extContext.getActivity().startActivityForResult(intent, RC_DISPLAY_SAVEDGAMES_UI);
                        } catch (Exception e) {
                            Errors.handleException(e);
                            _extContext.dispatchEvent("savedgames:ui:closed", "");
                        }
                    }
                });
        
        return true;
    }


    /**
     * Generic open method
     */
    private boolean openInternal( String uniqueName, boolean createIfNotExist,
                                  OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>> onSuccessListener,
                                  OnFailureListener onFailureListener
                                )
    {
        if (!isSignedIn()) {
            return false;
        }

        PlayGames.getSnapshotsClient(_extContext.getActivity())
                .open( uniqueName, createIfNotExist )
                .addOnSuccessListener( onSuccessListener )
                .addOnFailureListener( onFailureListener );
        return true;
    }
    
    
    
    @Override
    public void createGame( String uniqueName )
    {
        Logger.d( TAG, "createGame::Games.Snapshots.open( ..., %s, true )", uniqueName );

        if (!isSignedIn()) {
            _extContext.dispatchEvent( "savedgames:create:error",
                                       GooglePlayGameServiceUtils.formatErrorForEvent(0, "Not available") );
            return;
        }

        // Passing true to open creates the snapshot under uniqueName when none exists yet. An
        // existing one is opened as is.
        PlayGames.getSnapshotsClient(_extContext.getActivity())
                .open( uniqueName, true )
                .addOnSuccessListener( new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>()
                {
                    @Override
                    public void onSuccess( SnapshotsClient.DataOrConflict<Snapshot> snapshotDataOrConflict )
                    {
                        Logger.d( TAG, "createGame::Games.Snapshots.open():onSuccess" );
                        // A conflict is not reported as a create result. The two versions go out
                        // as a savedgames:conflict event, and the caller has to answer with
                        // resolveConflict using the conflict id.
                        if ( snapshotDataOrConflict.isConflict() )
                        {
                            dispatchConflict( snapshotDataOrConflict );
                        }
                        else
                        {
                            Snapshot snapshot = snapshotDataOrConflict.getData();
                            if (snapshot != null) {
                                _extContext.dispatchEvent( "savedgames:create:success",
                                        SavedGamesEvent.formatSavedGamesForEvent(GooglePlayGameServiceUtils.fromSnapshot(snapshot)) );
                            }
                        }
                    }
                })
                
                .addOnFailureListener( new OnFailureListener()
                {
                    @Override
                    public void onFailure( @NonNull Exception e )
                    {
                        Logger.d( TAG, "createGame::Games.Snapshots.open():onFailure: %s", e.getLocalizedMessage() );
                        e.printStackTrace();
                        // This failure event has an empty payload, unlike the other error events,
                        // which go through formatErrorForEvent.
                        _extContext.dispatchEvent( "savedgames:create:error", "" );
                    }
                });
    }
    
    
    
    @Override
    public void openGame( SavedGame savedGame )
    {
        Logger.d( TAG, "openGame::Games.Snapshots.open( ..., SavedGame(%s), false )", savedGame.uniqueName );

        if (!isSignedIn()) {
            _extContext.dispatchEvent( "savedgames:open:error",
                                       GooglePlayGameServiceUtils.formatErrorForEvent(0, "Not available") );
            return;
        }

        // Passing false means no snapshot is created. A name with no stored snapshot makes the
        // task fail, which leads to an open:error event with an empty payload.
        PlayGames.getSnapshotsClient(_extContext.getActivity()).open(savedGame.uniqueName, false)
                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        Logger.d(TAG, "openGame::onComplete");

                        if (task.isSuccessful()) {
                            SnapshotsClient.DataOrConflict<Snapshot> openSnapshotResult = task.getResult();
                            if (openSnapshotResult.isConflict()) {
                                dispatchConflict(openSnapshotResult);

                            } else {
                                // The success payload holds the single SavedGame converted from
                                // the opened snapshot.
                                _extContext.dispatchEvent("savedgames:open:success",
                                        SavedGamesEvent.formatSavedGamesForEvent(GooglePlayGameServiceUtils.fromSnapshot(openSnapshotResult.getData())));
                            }
                        } else {
                            _extContext.dispatchEvent("savedgames:open:error","");
                        }
                    }
                });

    }
    
    @Override
    public void saveGame( final SavedGame savedGame )
    {
        Logger.d( TAG, "saveGame( SavedGame(%s) )", savedGame.uniqueName );
        
        // A null or empty uniqueName is only logged. No service call is made and no event is
        // dispatched, so the caller gets no error event for this case.
        if (savedGame.uniqueName == null || savedGame.uniqueName.equals("") )
        {
            Logger.d( TAG, "ERROR:: Invalid savedGame");
            return;
        }

        if (!isSignedIn()) {
            _extContext.dispatchEvent( "savedgames:save:error",
                                       GooglePlayGameServiceUtils.formatErrorForEvent(0, "Not available") );
            return;
        }

        // Opening with create set to true lets saveGame write to a name that has never been saved
        // before.
        PlayGames.getSnapshotsClient(_extContext.getActivity()).open(savedGame.uniqueName, true)
                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        Logger.d(TAG, "saveGame::onComplete");

                        try {
                            if (task.isSuccessful()) {
                                SnapshotsClient.DataOrConflict<Snapshot> openSnapshotResult = task.getResult();
                                if (openSnapshotResult.isConflict()) {
                                    dispatchConflict(openSnapshotResult);

                                } else {
                                    Snapshot snapshot = openSnapshotResult.getData();
                                    if (snapshot != null) {
                                        // When data is null the existing snapshot contents are
                                        // left as they are, but the metadata below is still
                                        // committed.
                                        if (savedGame.data != null)
                                            snapshot.getSnapshotContents().writeBytes(savedGame.data);

                                        // Only the description and played time are changed in the
                                        // metadata. commitAndClose then writes the contents and
                                        // the metadata together and closes the snapshot. The
                                        // SnapshotMetadata it returns is what the success event
                                        // reports.
                                        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                                .setDescription(savedGame.description)
                                                .setPlayedTimeMillis(savedGame.playedTime)
                                                .build();

                                        // Commit
                                        PlayGames.getSnapshotsClient(_extContext.getActivity()).commitAndClose(snapshot, metadataChange)
                                                .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                                                        try {
                                                            if (task.isSuccessful()) {

                                                                SnapshotMetadata snapshotMetadata = task.getResult();

                                                                Logger.d(TAG, "saveGame::Games.getSnapshotsClient.commitAndClose( %s )", snapshotMetadata.getUniqueName());
                                                                _extContext.dispatchEvent("savedgames:save:success",
                                                                        SavedGamesEvent.formatSavedGamesForEvent(GooglePlayGameServiceUtils.fromSnapshotMetadata(snapshotMetadata)));
                                                            } else {
                                                                // A failed commit has its own error event, separate
                                                                // from a failed open on the outer task.
                                                                _extContext.dispatchEvent("savedgames:save:error", GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                                                            }
                                                        } catch (Exception e) {
                                                            Errors.handleException(e);
                                                        }
                                                    }
                                                });
                                    } else {
                                        _extContext.dispatchEvent("savedgames:save:error", GooglePlayGameServiceUtils.formatErrorForEvent( -1, "Could not get snapshot from result" ));
                                    }
                                }

                            } else {
                                _extContext.dispatchEvent("savedgames:save:error", GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                            }
                        } catch (Exception e) {
                            // Exceptions thrown while handling the open result, such as writing
                            // bytes or building the metadata change, go to Errors.handleException
                            // and no save:error event is dispatched.
                            Errors.handleException(e);
                        }


                    }
                });
    }
    
    
    
    @Override
    public void deleteGame( SavedGame savedGame )
    {
        Logger.d( TAG, "deleteGame( SavedGame(%s) )", savedGame.uniqueName );

        if (!isSignedIn()) {
            _extContext.dispatchEvent( "savedgames:delete:error",
                                       GooglePlayGameServiceUtils.formatErrorForEvent( 0, "Not available" ) );
            return;
        }
        
        // The snapshot is opened without create, because the service's delete call needs the
        // metadata of an existing snapshot.
        PlayGames.getSnapshotsClient(_extContext.getActivity()).open(savedGame.uniqueName, false)
                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        if (task.isSuccessful()) {
                            SnapshotsClient.DataOrConflict<Snapshot> openSnapshotResult = task.getResult();
                            if (openSnapshotResult.isConflict()) {
                                dispatchConflict(openSnapshotResult);

                            } else {
                                try {
                                    Snapshot snapshot = task.getResult().getData();
                                    if (snapshot != null) {
                                        SnapshotMetadata snapshotMetadata = snapshot.getMetadata();

                                        PlayGames.getSnapshotsClient(_extContext.getActivity()).delete(snapshotMetadata)
                                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<String> task) {
                                                        if (task.isSuccessful()) {
                                                            // On success the service's String result from delete
                                                            // is passed on as the event payload without change.
                                                            _extContext.dispatchEvent("savedgames:delete:success", task.getResult());
                                                        } else {
                                                            _extContext.dispatchEvent("savedgames:delete:error", GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                                                        }
                                                    }
                                                });
                                    } else {
                                        _extContext.dispatchEvent("savedgames:delete:error", GooglePlayGameServiceUtils.formatErrorForEvent(-1, "No data found matching the SavedGame"));
                                    }
                                } catch (Exception e) {
                                    // Exceptions thrown while reading the open result or starting
                                    // the delete call are turned into a delete:error event.
                                    _extContext.dispatchEvent("savedgames:delete:error", GooglePlayGameServiceUtils.formatErrorForEvent(e));
                                }
                            }
                            } else {
                               _extContext.dispatchEvent("savedgames:delete:error", GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                        }
                    }
                });
    }
    
    
    
    @Override
    public void resolveConflict( String conflictId, SavedGame savedGame )
    {
        Logger.d( TAG, "resolveConflict( %s, SavedGame(%s) )", conflictId, savedGame.uniqueName );
        if (!isSignedIn()) {
            _extContext.dispatchEvent( "savedgames:conflict:resolve:error",
                                       GooglePlayGameServiceUtils.formatErrorForEvent(0, "Not available") );
            return;
        }

        // Conflicts are found only by the id sent earlier in a savedgames:conflict event.
        final PendingConflict pendingConflict = findConflict( conflictId );
        
        if (pendingConflict != null)
        {
            // Find which Snapshot to resolve...
            Snapshot snapshot;
            // snapshotA is used only when the SavedGame's lastModifiedTimestamp and playedTime
            // both equal A's metadata; every other case falls to snapshotB. For example, with A at
            // timestamp 1000 and played time 50, a SavedGame with 1000/50 picks A. A SavedGame
            // with 1000/60 picks B, whether or not it matches B.
            if (matchSavedGameWithSnapshotMetadata(savedGame, pendingConflict.snapshotA.getMetadata()))
            {
                snapshot = pendingConflict.snapshotA;
            }
            else
            {
                snapshot = pendingConflict.snapshotB;
            }

            // Resolving can itself report a new conflict, so the result is checked the same way as
            // the result of open.
            PlayGames.getSnapshotsClient(_extContext.getActivity()).resolveConflict(conflictId, snapshot)
                    .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                        @Override
                        public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {

                            if (task.isSuccessful()) {
                                SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();
                                if (dataOrConflict.isConflict()) {
                                    // A further conflict is recorded as a new pending entry with
                                    // its own id. The entry used for this call stays in the list.
                                    dispatchConflict(task.getResult());
                                } else {
                                    _extContext.dispatchEvent("savedgames:conflict:resolve:success",
                                            SavedGamesEvent.formatSavedGamesForEvent(GooglePlayGameServiceUtils.fromSnapshot(dataOrConflict.getData()), pendingConflict.conflictId));
                                    _pendingConflicts.remove(pendingConflict);
                                }
                            } else {
                                _extContext.dispatchEvent("savedgames:conflict:resolve:error", GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                            }
                        }
                    });

        }
        else
        {
            // This error payload is a plain string and is not produced by formatErrorForEvent.
            _extContext.dispatchEvent( "savedgames:conflict:resolve:error", "Conflict not found");
        }
    }
    
    
    
    /**
     * Stores a conflict from an open or resolve result and forwards both versions to the caller.
     * The stored entry is what resolveConflict later looks up by id.
     */
    private void dispatchConflict( SnapshotsClient.DataOrConflict<Snapshot> result )
    {
        PendingConflict pc = new PendingConflict();

        SnapshotsClient.SnapshotConflict conflict = result.getConflict();
        if ( conflict != null )
        {
            pc.conflictId = conflict.getConflictId();
            pc.snapshotA = conflict.getSnapshot();
            pc.snapshotB = conflict.getConflictingSnapshot();
            
            // The entry is stored before the event is dispatched, so the id can already be found
            // by the time the caller sees it.
            _pendingConflicts.add(pc);
            
            Logger.d( TAG, "dispatchConflict( %s, %s )", pc.snapshotA.getMetadata().getSnapshotId(), pc.snapshotB.getMetadata().getSnapshotId() );
            
            // The payload always lists snapshotA first and snapshotB second, tagged with the
            // conflict id.
            ArrayList<SavedGame> savedgames = new ArrayList<SavedGame>( 2 );
            savedgames.add( GooglePlayGameServiceUtils.fromSnapshot( pc.snapshotA ) );
            savedgames.add( GooglePlayGameServiceUtils.fromSnapshot( pc.snapshotB ) );
            _extContext.dispatchEvent( "savedgames:conflict",
                                       SavedGamesEvent.formatSavedGamesForEvent( savedgames, pc.conflictId ) );
        }
        else
        {
            // When the result holds no conflict object, nothing is stored and no event is
            // dispatched.
            Logger.d( TAG, "dispatchConflict():: NO CONFLICT FOUND ??" );
        }
    }
    
    
    
    /**
     * Linear search that returns the first pending entry whose id equals conflictId, or null when
     * none matches. That null is what leads to the "Conflict not found" error.
     */
    private PendingConflict findConflict( String conflictId )
    {
        for ( PendingConflict c : _pendingConflicts )
        {
            if (c.conflictId.equals( conflictId))
            {
                return c;
            }
        }
        return null;
    }
    
    
    
    /**
     * Both values must be exactly equal. Matching the last-modified timestamp alone or the played
     * time alone is not enough.
     */
    private boolean matchSavedGameWithSnapshotMetadata( SavedGame savedGame, SnapshotMetadata metadata )
    {
        if ((savedGame.lastModifiedTimestamp == metadata.getLastModifiedTimestamp()) &&
                (savedGame.playedTime == metadata.getPlayedTime()))
            return true;

        return false;
    }
   
    
    
    ///
    ///     IGOOGLEPLAYGAMESERVICE - Intents
    ///
    
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent intent )
    {
        // Only results for the saved-games UI request code are handled. All other request codes
        // are ignored here.
        if ( requestCode == RC_DISPLAY_SAVEDGAMES_UI )
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // The selection screen sets this extra when the user picks an existing snapshot.
                // Its metadata is converted into a single-item list for the select event.
                if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA"))
                {
                    // Load a snapshot.
                    SnapshotMetadata snapshotMetadata = intent.getParcelableExtra( "com.google.android.gms.games.SNAPSHOT_METADATA" );
                    ArrayList<SavedGame> savedGames = new ArrayList<SavedGame>();
                    SavedGame savegame = GooglePlayGameServiceUtils.fromSnapshotMetadata( snapshotMetadata );
                    savedGames.add( savegame );
                    
                    _extContext.dispatchEvent( "savedgames:ui:select",
                                               SavedGamesEvent.formatSavedGamesForEvent( savedGames ) );
                }
                else if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW"))
                {
                    // This extra means the user asked to create a new save. No data comes with it,
                    // so the event payload is empty.
                    _extContext.dispatchEvent( "savedgames:ui:new", "" );
                }
            }
            // A closed event follows every result for this request code, including cancellation.
            // It comes after any select or new event.
            _extContext.dispatchEvent( "savedgames:ui:closed", "" );
        }
    }
    

    
}
