package com.elsarix.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * example/run FILE: starts Robolectric's Android with one activity as AIR's, and runs the file's lines through {@link Host}.
 */
public class Run
{
	public static void main( String[] args )
	{
		System.setProperty( Host.FILE_PROPERTY, args.length > 0 ? args[ 0 ] : "-" );
		Result result = new JUnitCore().run( Host.class );
		for ( Failure f : result.getFailures() )
		{
			System.err.println( f.getTrace() );
		}
		System.exit( result.wasSuccessful() ? 0 : 1 );
	}
}
