package MireLia;

public class ForwardingEventHandler extends Handler
{
    public ForwardingEventHandler(Object recv, Object sender )
    {
        super( recv, sender, null);

        if( recv instanceof EventListener)
        {
            hdlr = (EventListener) recv;
        }
    }

    private EventListener hdlr = null;

    @Override
    public void logMessage( int level, String msg )
    {
        if( hdlr != null )
        {
            hdlr.onMessage( level, msg );
        }
    }

    @Override
    public void logWarning( int level, String msg )
    {
        if( hdlr != null )
        {
            hdlr.onWarning( level, msg );
        }
    }

    @Override
    public void logError( int level, String msg )
    {
        if( hdlr != null )
        {
            hdlr.onError( level, msg );
        }
    }

    @Override
    public void logEntry( int level, String cmd, String args )
    {
        if( hdlr != null )
        {
            hdlr.onEntry( level, cmd, args );
        }
    }

    @Override
    public void logCount( long total )
    {
        if( hdlr != null )
        {
            hdlr.onCount( total );
        }
    }

    @Override
    public void logTotal( long total )
    {
        if( hdlr != null )
        {
            hdlr.onTotal( total );
        }
    }

    @Override
    public void logData( long total, byte[] buffer, int offset, int length )
    {
        if( hdlr != null )
        {
            hdlr.onData( total, buffer, offset, length );
        }
    }

    @Override
    public void logSize( long size )
    {
        if( hdlr != null )
        {
            hdlr.onSize( size );
        }
    }

    @Override
    public void logNote( String note )
    {
        if( hdlr != null )
        {
            hdlr.onNote( note );
        }
    }
    
    @Override
    public void logFlags( byte[] flags, String level, String category, String name, boolean[] values )
    {
        if( hdlr != null )
        {
            hdlr.onFlags( flags, level, category, name, values );
        }
    }
}
