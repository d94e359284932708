// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// A task: the stand-in does its work in memory when the task is made and completes it on the main looper.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Task<TResult>
{
	private final Handler handler = new Handler( Looper.getMainLooper() );
	private final List<Runnable> waiting = new ArrayList<Runnable>();
	private boolean complete;
	private TResult result;
	private Exception exception;


	/**
	 * The stand-in's own way to make a task: work runs now; its result, or the exception it throws,
	 * completes the task on the main looper, where the listeners then run in the order they were added.
	 */
	public Task( Callable<TResult> work )
	{
		try
		{
			result = work.call();
		}
		catch ( Exception e )
		{
			exception = e;
		}
		handler.post( this::complete );
	}


	public synchronized boolean isSuccessful()
	{
		return complete && exception == null;
	}


	public Task<TResult> addOnCompleteListener( OnCompleteListener<TResult> listener )
	{
		whenComplete( () -> listener.onComplete( this ) );
		return this;
	}

	public Task<TResult> addOnSuccessListener( OnSuccessListener<? super TResult> listener )
	{
		whenComplete( () -> { if ( exception == null ) listener.onSuccess( result ); } );
		return this;
	}

	public Task<TResult> addOnFailureListener( OnFailureListener listener )
	{
		whenComplete( () -> { if ( exception != null ) listener.onFailure( exception ); } );
		return this;
	}


	private void complete()
	{
		List<Runnable> run;
		synchronized ( this )
		{
			complete = true;
			run = new ArrayList<Runnable>( waiting );
			waiting.clear();
		}
		for ( Runnable r : run ) r.run();
	}

	private void whenComplete( Runnable r )
	{
		synchronized ( this )
		{
			if ( !complete )
			{
				waiting.add( r );
				return;
			}
		}
		handler.post( r );
	}
}
