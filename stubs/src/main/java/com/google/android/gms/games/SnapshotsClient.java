// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// Saved games, kept by unique name. A commit from a snapshot opened before another commit of the same game does not
// overwrite it: it is kept as a conflict, which the next open reports and resolveConflict settles.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The calls in this stub never reach a server: each checks sign-in, then does its work at once on
 * the in-memory GamesServer. open records the version each returned snapshot was read at, and
 * commitAndClose compares that version with the current one to spot a stale write, which it keeps
 * as the conflict.
 */
public class SnapshotsClient
{
	private final GamesServer server;


	SnapshotsClient( GamesServer server )
	{
		this.server = server;
	}


	/**
	 * forceReload is ignored here. The list always comes straight from the in-memory saved games,
	 * whereas in the library the flag decides between cached data and a fresh load.
	 */
	public Task<AnnotatedData<SnapshotMetadataBuffer>> load( boolean forceReload )
	{
		return new Task<AnnotatedData<SnapshotMetadataBuffer>>( () -> {
			server.checkSignedIn();
			List<SnapshotMetadata> list = new ArrayList<SnapshotMetadata>();
			for ( Map.Entry<String, GamesServer.SavedGame> e : server.savedGames.entrySet() ) list.add( metadata( e.getKey(), e.getValue() ) );
			return new AnnotatedData<SnapshotMetadataBuffer>( new SnapshotMetadataBuffer( list ) );
		} );
	}

	/**
	 * This stub only builds an Intent that carries the arguments as extras. The library's Intent
	 * opens the Play Games saved-game picker.
	 */
	public Task<Intent> getSelectSnapshotIntent( String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots )
	{
		return new Task<Intent>( () -> {
			server.checkSignedIn();
			return new Intent( "com.google.android.gms.games.SELECT_SNAPSHOT" )
					.putExtra( "title", title )
					.putExtra( "allowAddButton", allowAddButton )
					.putExtra( "allowDelete", allowDelete )
					.putExtra( "maxSnapshots", maxSnapshots );
		} );
	}

	public Task<DataOrConflict<Snapshot>> open( String uniqueName, boolean createIfNotFound )
	{
		return new Task<DataOrConflict<Snapshot>>( () -> {
			server.checkSignedIn();
			GamesServer.SavedGame game = server.savedGames.get( uniqueName );
			if ( game == null )
			{
				// When the name is missing and createIfNotFound is false, this stub fails with the
				// DEVELOPER_ERROR code, where the library reports that the snapshot was not found.
				if ( !createIfNotFound ) throw new ApiException( GamesServer.DEVELOPER_ERROR, "No saved game " + uniqueName );
				game = new GamesServer.SavedGame();
				server.savedGames.put( uniqueName, game );
			}
			if ( game.conflictId != null )
			{
				return new DataOrConflict<Snapshot>( null, new SnapshotConflict( game.conflictId, snapshot( uniqueName, game ), game.conflicting ) );
			}
			return new DataOrConflict<Snapshot>( snapshot( uniqueName, game ), null );
		} );
	}

	public Task<SnapshotMetadata> commitAndClose( Snapshot snapshot, SnapshotMetadataChange metadataChange )
	{
		return new Task<SnapshotMetadata>( () -> {
			server.checkSignedIn();
			String name = snapshot.getMetadata().getUniqueName();
			GamesServer.SavedGame game = server.savedGames.get( name );
			Integer version = server.opened.remove( snapshot );
			if ( game == null || version == null ) throw new ApiException( GamesServer.DEVELOPER_ERROR, "Snapshot not open: " + name );

			GamesServer.SavedGame written = ( version == game.version ) ? game : new GamesServer.SavedGame();
			written.data = snapshot.getSnapshotContents().readFully();
			written.description = ( metadataChange.getDescription() != null ) ? metadataChange.getDescription() : snapshot.getMetadata().getDescription();
			written.playedTime = ( metadataChange.getPlayedTimeMillis() != null ) ? metadataChange.getPlayedTimeMillis() : snapshot.getMetadata().getPlayedTime();
			written.modified = System.currentTimeMillis();
			if ( written == game )
			{
				game.version++;
				return metadata( name, game );
			}
			written.id = game.id;
			game.conflictId = UUID.randomUUID().toString();
			game.conflicting = new Snapshot( metadata( name, written ), new SnapshotContents( written.data ) );
			return game.conflicting.getMetadata();
		} );
	}

	public Task<DataOrConflict<Snapshot>> resolveConflict( String conflictId, Snapshot snapshot )
	{
		return new Task<DataOrConflict<Snapshot>>( () -> {
			server.checkSignedIn();
			for ( Map.Entry<String, GamesServer.SavedGame> e : server.savedGames.entrySet() )
			{
				GamesServer.SavedGame game = e.getValue();
				if ( conflictId.equals( game.conflictId ) )
				{
					game.data = snapshot.getSnapshotContents().readFully();
					game.description = snapshot.getMetadata().getDescription();
					game.playedTime = snapshot.getMetadata().getPlayedTime();
					game.modified = System.currentTimeMillis();
					game.version++;
					game.conflictId = null;
					game.conflicting = null;
					return new DataOrConflict<Snapshot>( snapshot( e.getKey(), game ), null );
				}
			}
			throw new ApiException( GamesServer.DEVELOPER_ERROR, "No conflict " + conflictId );
		} );
	}

	public Task<String> delete( SnapshotMetadata metadata )
	{
		return new Task<String>( () -> {
			server.checkSignedIn();
			GamesServer.SavedGame game = server.savedGames.get( metadata.getUniqueName() );
			if ( game == null || !game.id.equals( metadata.getSnapshotId() ) ) throw new ApiException( GamesServer.DEVELOPER_ERROR, "No saved game " + metadata.getUniqueName() );
			server.savedGames.remove( metadata.getUniqueName() );
			return game.id;
		} );
	}


	private SnapshotMetadata metadata( String uniqueName, GamesServer.SavedGame game )
	{
		return new SnapshotMetadata( game.id, uniqueName, server.player(), game.description, game.modified, game.playedTime );
	}

	private Snapshot snapshot( String uniqueName, GamesServer.SavedGame game )
	{
		Snapshot snapshot = new Snapshot( metadata( uniqueName, game ), new SnapshotContents( game.data ) );
		server.opened.put( snapshot, game.version );
		return snapshot;
	}


	/**
	 * An opened snapshot, or the conflict that keeps it from opening.
	 */
	public static class DataOrConflict<T>
	{
		private final T data;
		private final SnapshotConflict conflict;


		DataOrConflict( T data, SnapshotConflict conflict )
		{
			this.data = data;
			this.conflict = conflict;
		}


		public boolean isConflict()
		{
			return conflict != null;
		}

		public T getData()
		{
			return data;
		}

		public SnapshotConflict getConflict()
		{
			return conflict;
		}
	}


	/**
	 * Two versions of a saved game: the kept one and the one written over it.
	 */
	public static class SnapshotConflict
	{
		private final String conflictId;
		private final Snapshot snapshot;
		private final Snapshot conflictingSnapshot;


		SnapshotConflict( String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot )
		{
			this.conflictId = conflictId;
			this.snapshot = snapshot;
			this.conflictingSnapshot = conflictingSnapshot;
		}


		public String getConflictId()
		{
			return conflictId;
		}

		public Snapshot getSnapshot()
		{
			return snapshot;
		}

		public Snapshot getConflictingSnapshot()
		{
			return conflictingSnapshot;
		}
	}
}
