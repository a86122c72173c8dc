/*
 * Builds an about box from the about layout, showing the given title, the app version prefixed
 * with "V" and the P2P library's API version, with a single OK button.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.p2p.pppp_api.PPPP_APIs;
import com.velvalia.btsl.R;

public class AboutDialog extends AlertDialog implements DialogInterface.OnClickListener
{
	Context 			context;
	
	public AboutDialog( Context context, String title, String version )
	{
		super( context );
		
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE );
		View content = inflater.inflate( R.layout.about, null );
		
		setView( content );

		setTitle( title );
		
		setButton( context.getText( R.string.btn_ok ), this );
		
		TextView txtVer = (TextView) content.findViewById( R.id.app_version );
		txtVer.setText( "V" + version );
		
		txtVer = (TextView) content.findViewById( R.id.api_ver );
		byte b[] = new byte[4];
		StringBuffer sbVer = new StringBuffer( "API ver: V" );
		b[3] = (byte) PPPP_APIs.ms_verAPI; b[2] = (byte) (PPPP_APIs.ms_verAPI >>> 8);
		b[1] = (byte) (PPPP_APIs.ms_verAPI >>> 16); b[0] = (byte) (PPPP_APIs.ms_verAPI >>> 24);
		sbVer.append( b[0] & 0xFF ).append( '.' ).append( b[1] & 0xFF ).append( '.' ).
		append( b[2] & 0xFF ).append( '.' ).append( b[3] & 0xFF ); 
		txtVer.setText( sbVer.toString() );
	}

	/**
	 * Nothing to do here, because an AlertDialog button already closes the dialog.
	 */
	public void onClick( DialogInterface dialog, int which )
	{
	}
}
