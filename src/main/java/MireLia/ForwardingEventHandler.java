/*
 * Adapts Handler logging callbacks onto an EventListener, passing each call straight through with
 * its arguments unchanged. The receiver is kept as the listener only when it implements
 * EventListener; otherwise every callback does nothing. No call filters, buffers or reorders
 * events, so listener methods run on the caller's thread in call order.
 */
package MireLia;

public class ForwardingEventHandler extends Handler
{
    /**
     * The receiver and sender go to Handler unchanged, with null as the third argument; the
     * listener cast happens after that constructor returns.
     */
    public ForwardingEventHandler(Object receiver, Object sender )
    {
        super( receiver, sender, null);

        if( receiver instanceof EventListener)
        {
            listener = (EventListener) receiver;
        }
    }

    /**
     * Stays null for a receiver that is not an EventListener, which is why every method checks it
     * before forwarding.
     */
    private EventListener listener = null;

    @Override
    public void logMessage( int level, String msg )
    {
        if( listener != null )
        {
            listener.onMessage( level, msg );
        }
    }

    @Override
    public void logWarning( int level, String msg )
    {
        if( listener != null )
        {
            listener.onWarning( level, msg );
        }
    }

    @Override
    public void logError( int level, String msg )
    {
        if( listener != null )
        {
            listener.onError( level, msg );
        }
    }

    @Override
    public void logEntry( int level, String cmd, String args )
    {
        if( listener != null )
        {
            listener.onEntry( level, cmd, args );
        }
    }

    @Override
    public void logCount( long total )
    {
        if( listener != null )
        {
            listener.onCount( total );
        }
    }

    @Override
    public void logTotal( long total )
    {
        if( listener != null )
        {
            listener.onTotal( total );
        }
    }

    @Override
    public void logData( long total, byte[] buffer, int offset, int length )
    {
        if( listener != null )
        {
            listener.onData( total, buffer, offset, length );
        }
    }

    @Override
    public void logSize( long size )
    {
        if( listener != null )
        {
            listener.onSize( size );
        }
    }

    @Override
    public void logNote( String note )
    {
        if( listener != null )
        {
            listener.onNote( note );
        }
    }
    
    /**
     * The flag array and values array are handed over as the same references, not copied.
     */
    @Override
    public void logFlags( byte[] flags, String level, String category, String name, boolean[] values )
    {
        if( listener != null )
        {
            listener.onFlags( flags, level, category, name, values );
        }
    }
}
