/*
 * Converts between the Java model objects and the ActionScript objects passed across the AIR
 * native extension boundary as FREObject. Players go both ways. playerFromFREObject reads named
 * properties into a Player, and playerToFREObject builds a plain "Object" with the same property
 * names, so the two must stay in step with each other and with the ActionScript side. The
 * participant, participant-result and saved-game readers only go from ActionScript to Java, and
 * each calls the player reader for its embedded player. Timestamps cross as ActionScript Numbers
 * and are truncated to long, and free-form service data crosses as a JSON string.
 */
package com.elsarix.extension.gameservices.air;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.objects.Participant;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.objects.SavedGame;

import org.json.JSONObject;

public class GameServicesFREUtils
{
    /**
     * Log tag built from the class's simple name.
     */
    public static final String TAG = GameServicesFREUtils.class.getSimpleName();


    public static Player playerFromFREObject( FREObject obj ) throws Exception
    {
        // A null input returns null, so the nested readers can pass an absent player through.
        // Every property other than the two URLs is read without a null check, so a missing one
        // throws out of this method.
        Player player = null;
        if ( obj != null )
        {
            player = new Player();
            player.id = obj.getProperty( "id" ).getAsString();
            player.teamPlayerId = obj.getProperty( "teamPlayerId" ).getAsString();
            player.playerId = obj.getProperty( "playerId" ).getAsString();
            player.displayName = obj.getProperty( "displayName" ).getAsString();
            player.alias = obj.getProperty( "alias" ).getAsString();
            player.title = obj.getProperty( "title" ).getAsString();

            // When getProperty returns null, the URL field keeps whatever value the Player
            // constructor gave it.
            if ( obj.getProperty( "iconUrl" ) != null )
            {
                player.iconUrl = obj.getProperty( "iconUrl" ).getAsString();
            }
            if ( obj.getProperty( "imageUrl" ) != null )
            {
                player.imageUrl = obj.getProperty( "imageUrl" ).getAsString();
            }

            // Timestamps arrive as Numbers and the cast truncates toward zero, so 1500.9 becomes
            // 1500.
            player.lastPlayedWithTimestamp = (long)obj.getProperty( "lastPlayedWithTimestamp" ).getAsDouble();
            player.modifiedTimestamp = (long)obj.getProperty( "modifiedTimestamp" ).getAsDouble();

            // The service data is parsed from its JSON string here, and a malformed string makes
            // the JSONObject constructor throw.
            player.serviceData = new JSONObject( obj.getProperty( "serviceDataJSON" ).getAsString() );
        }
        return player;
    }


    public static FREObject playerToFREObject( Player player ) throws Exception
    {
        // The property names written here mirror the ones read in playerFromFREObject, so an
        // object built here can be read back by it.
        FREObject f = FREObject.newObject( "Object", null );
        f.setProperty( "id", FREObject.newObject( player.id ) );
        f.setProperty( "teamPlayerId", FREObject.newObject( player.teamPlayerId ) );
        f.setProperty( "playerId", FREObject.newObject( player.playerId ) );
        f.setProperty( "displayName", FREObject.newObject( player.displayName ) );
        f.setProperty( "alias", FREObject.newObject( player.alias ) );
        f.setProperty( "title", FREObject.newObject( player.title ) );
        f.setProperty( "iconUrl", FREObject.newObject( player.iconUrl ) );
        f.setProperty( "imageUrl", FREObject.newObject( player.imageUrl ) );
        f.setProperty( "lastPlayedWithTimestamp", FREObject.newObject( player.lastPlayedWithTimestamp ) );
        f.setProperty( "modifiedTimestamp", FREObject.newObject( player.modifiedTimestamp ) );

        // serviceData must be non-null because toString is called on it; a successful
        // playerFromFREObject call sets it.
        f.setProperty( "serviceDataJSON", FREObject.newObject( player.serviceData.toString() ) );

        return f;
    }


    public static Participant participantFromFREObject( FREObject obj ) throws Exception
    {
        // Unlike playerFromFREObject, this reader has no null check on obj and throws at the first
        // getProperty, while the nested player may still come back null.
        Participant p = new Participant();
        p.participantId = obj.getProperty( "participantId" ).getAsString();
        p.player = playerFromFREObject( obj.getProperty( "player" ) );
        p.status = obj.getProperty( "status" ).getAsInt();
        p.displayName = obj.getProperty( "displayName" ).getAsString();
        // As for the player, the icon and image URLs are optional.
        if ( obj.getProperty( "iconUrl" ) != null )
        {
            p.iconUrl = obj.getProperty( "iconUrl" ).getAsString();
        }
        if ( obj.getProperty( "imageUrl" ) != null )
        {
            p.imageUrl = obj.getProperty( "imageUrl" ).getAsString();
        }
        return p;
    }

    public static ParticipantResult participantResultFromFREObject( FREObject obj ) throws Exception
    {
        ParticipantResult r = new ParticipantResult();
        // The participant is read first through participantFromFREObject, so any exception there
        // aborts the whole result before result, placing and score are read as ints.
        r.participant = participantFromFREObject( obj.getProperty( "participant" ) );
        r.result = obj.getProperty( "result" ).getAsInt();
        r.placing = obj.getProperty( "placing" ).getAsInt();
        r.score = obj.getProperty( "score" ).getAsInt();
        return r;
    }

    public static SavedGame savedGameFromFREObject( FREObject obj ) throws Exception
    {
        SavedGame s = new SavedGame();

        // Each string field falls back to "" and each numeric field to 0 when getProperty returns
        // null, so a partly filled ActionScript object still yields a SavedGame.
        s.id = obj.getProperty( "id" )!=null?obj.getProperty( "id" ).getAsString():"";
        s.uniqueName = obj.getProperty( "uniqueName" )!=null?obj.getProperty( "uniqueName" ).getAsString():"";
        s.description = obj.getProperty( "description" )!=null?obj.getProperty( "description" ).getAsString():"";
        // The ActionScript property "modified" maps to lastModifiedTimestamp, and the Number is
        // truncated to long.
        s.lastModifiedTimestamp = (long)(obj.getProperty( "modified" )!=null?obj.getProperty( "modified" ).getAsDouble():0.0);
        s.playedTime = (long)(obj.getProperty( "playedTime" )!=null?obj.getProperty( "playedTime" ).getAsDouble():0.0);

        try
        {
            // A failure while reading the owner is swallowed and leaves owner at its default, so a
            // bad owner does not stop the rest of the saved game from loading.
            s.owner = playerFromFREObject( obj.getProperty( "owner" ) );
        }
        catch (Exception e) {}

        try
        {
            if ( obj.getProperty("data") != null )
            {
                // A value that is not a ByteArray fails this cast, and the catch below swallows
                // the error and leaves data unset.
                FREByteArray byteArray = (FREByteArray) obj.getProperty( "data" );
                // acquire has to come before getLength and getBytes, because the byte array's
                // contents are only reachable while it is acquired, and release follows the copy.
                byteArray.acquire();
                if (byteArray.getLength() > 0)
                {
                    // The bytes are copied into a new Java array sized to the byte array's length,
                    // and a zero-length byte array leaves data at its default.
                    s.data = new byte[(int) byteArray.getLength()];
                    byteArray.getBytes().get( s.data );
                }
                byteArray.release();
            }
        }
        catch (Exception e) {}

        return s;
    }

}
