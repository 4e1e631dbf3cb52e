/*
 * Fetches, counts, hides and deletes chat messages through a remote "OfflineMsg" service, using
 * the invoke and asyncCall methods inherited from ProtocolClient. Each operation has a blocking
 * method and an async_ method. The blocking method encodes its arguments with a static __pack
 * helper, sends them with invoke, and decodes the reply with the matching static __unpack helper
 * into caller-supplied lists and result holders. The async_ method sends the same encoded body
 * through asyncCall together with a callback. Every short overload forwards a timeout of 10000
 * with encryption turned on. A single shared client is handed out by get().
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.component.aace.client.ProtocolClient;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.IntResult;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.msgstruct.ChatRecord;
import com.belrebex.protocol.msgstruct.OfflineAppMsgRecord;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Declares no instance fields, and all encoding and decoding is static, so the __pack and __unpack
 * helpers can be called on their own, for example to build a body or to decode a reply received
 * elsewhere.
 */
public class OfflineMsgClient extends ProtocolClient
{
	// 获取个数
	public int getOfflineMsgCount( IntResult result )
	{
		// Passes 10000 as the timeout and true for encryption; every other short overload below
		// passes the same pair.
		return getOfflineMsgCount( result, 10000, true );
	}
	
	public int getOfflineMsgCount( IntResult result, int timeout, boolean is_encrypt )
	{
		// The request has no arguments, so the body is only the one-byte field count.
		byte[] req_bytes = __packGetOfflineMsgCount( );
		ResponseNode rsp_node = invoke("OfflineMsg", "getOfflineMsgCount", req_bytes, timeout, is_encrypt );
		// A return of 0 means the count is now in result. Any other value is the transport
		// retcode, the server's own result code, or the corrupt-message code.
		int unpackResult = __unpackGetOfflineMsgCount( rsp_node, result );
		return unpackResult;
	}
	
	public boolean async_getOfflineMsgCount( GetOfflineMsgCountCallback callback )
	{
		// Returns only whether asyncCall accepted the request; this method decodes no reply.
		return async_getOfflineMsgCount( callback, 10000, true );
	}
	
	public boolean async_getOfflineMsgCount( GetOfflineMsgCountCallback callback, int timeout, boolean is_encrypt )
	{
		byte[] body = __packGetOfflineMsgCount( );
		// The callback object goes straight to asyncCall. Nothing here calls
		// __unpackGetOfflineMsgCount.
		return asyncCall("OfflineMsg", "getOfflineMsgCount", body, callback, timeout, is_encrypt );
	}
	
	// 获取离线消息
	public int getOfflineMessage( int beginCount, int endCount, ArrayList<OfflineMsgRecord> records, 
										ConnectResult result )
	{
		return getOfflineMessage( beginCount, endCount, records, result, 10000, true );
	}
	
	public int getOfflineMessage( int beginCount, int endCount, ArrayList<OfflineMsgRecord> records, 
				ConnectResult result, int timeout, boolean is_encrypt )
	{
		// beginCount and endCount are not checked locally; they are sent as two int fields in that
		// order.
		byte[] req_bytes = __packGetOfflineMessage( beginCount, endCount );
		ResponseNode rsp_node = invoke("OfflineMsg", "getOfflineMessage", req_bytes, timeout, is_encrypt );
		// Decoded messages are appended to records without clearing it first, so reusing one list
		// across calls accumulates entries. result receives the boolean that follows the list in
		// the reply.
		int unpackResult = __unpackGetOfflineMessage( rsp_node, records, result );
		return unpackResult;
	}
	
	public boolean async_getOfflineMessage( int beginCount, int endCount, GetOfflineMessageCallback callback )
	{
		return async_getOfflineMessage( beginCount, endCount, callback, 10000, true );
	}
	
	public boolean async_getOfflineMessage( int beginCount, int endCount, GetOfflineMessageCallback callback, 
																				int timeout, boolean is_encrypt )
	{
		// Produces exactly the same body as the blocking overload, so both paths send identical
		// requests.
		byte[] body = __packGetOfflineMessage( beginCount, endCount );
		return asyncCall("OfflineMsg", "getOfflineMessage", body, callback, timeout, is_encrypt );
	}
	
	// 完成获取离线消息的时候调用
	public int finishGetOfflineMsg( )
	{
		return finishGetOfflineMsg( 10000, true );
	}
	
	public int finishGetOfflineMsg( int timeout, boolean is_encrypt )
	{
		// Sends an argument-free body. The reply is read only for its result code.
		byte[] req_bytes = __packFinishGetOfflineMsg( );
		ResponseNode rsp_node = invoke("OfflineMsg", "finishGetOfflineMsg", req_bytes, timeout, is_encrypt );
		int unpackResult = __unpackFinishGetOfflineMsg( rsp_node );
		return unpackResult;
	}
	
	public boolean async_finishGetOfflineMsg( FinishGetOfflineMsgCallback callback )
	{
		return async_finishGetOfflineMsg( callback, 10000, true );
	}
	
	public boolean async_finishGetOfflineMsg( FinishGetOfflineMsgCallback callback, int timeout, boolean is_encrypt )
	{
		byte[] body = __packFinishGetOfflineMsg( );
		return asyncCall("OfflineMsg", "finishGetOfflineMsg", body, callback, timeout, is_encrypt );
	}
	
	public int getSingleMsg(String chatId, long startMsgId, int count, boolean before,ArrayList<OfflineMsgRecord> records,ConnectResult result)
	{
		return getSingleMsg(chatId,startMsgId,count,before, records,result, 10000, true );
	}
	
	public int getSingleMsg(String chatId, long startMsgId, int count, boolean before,ArrayList<OfflineMsgRecord> records,ConnectResult result,int timeout,boolean is_encrypt)
	{
		// chatId is sent as a string, then startMsgId, count, and before as the trailing boolean.
		byte[] req_bytes = __packGetSingleMsg( chatId, startMsgId, count, before);
		ResponseNode rsp_node = invoke("OfflineMsg", "getSingleMsg", req_bytes, timeout, is_encrypt );
		// Fills records and result exactly as getOfflineMessage does: the list first, then the
		// boolean after it.
		int unpackResult = __unpackGetSingleMsg( rsp_node, records,result );
		return unpackResult;
	}
	
	
	public boolean async_getSingleMsg(String chatId, long startMsgId, int count, boolean before, GetSingleMsgCallback callback)
	{
		return async_getSingleMsg( chatId, startMsgId, count, before,callback, 10000, true );
	}
	
	public boolean async_getSingleMsg(String chatId, long startMsgId, int count, boolean before, GetSingleMsgCallback callback, int timeout, boolean is_encrypt )
	{
		// Same encoding as the blocking getSingleMsg, so the two stay in step if the field layout
		// changes.
		byte[] body = __packGetSingleMsg(chatId,startMsgId,count,before );
		return asyncCall("OfflineMsg", "getSingleMsg", body, callback, timeout, is_encrypt );
	}
	
	public int getSingleUnreadMsg(ArrayList<OfflineMsgRecord> records)
	{
		return getSingleUnreadMsg( records, 10000, true );
	}
	
	public int getSingleUnreadMsg(ArrayList<OfflineMsgRecord> records, int timeout, boolean is_encrypt )
	{
		// Takes no arguments; the reply is a single list, which is appended to records.
		byte[] req_bytes = __packGetSingleUnreadMsg( );
		ResponseNode rsp_node = invoke("OfflineMsg", "getSingleUnreadMsg", req_bytes, timeout, is_encrypt );
		int unpackResult = __unpackGetSingleUnreadMsg( rsp_node, records );
		return unpackResult;
	}
	
	public boolean async_getSingleUnreadMsg(GetSingleUnreadMsgCallback callback)
	{
		return async_getSingleUnreadMsg( callback, 10000, true );
	}
	
	public boolean async_getSingleUnreadMsg(GetSingleUnreadMsgCallback callback, int timeout, boolean is_encrypt )
	{
		byte[] body = __packGetSingleUnreadMsg( );
		return asyncCall("OfflineMsg", "getSingleUnreadMsg", body, callback, timeout, is_encrypt );
	}
	
	public int clearSingleUnreadMsgCount(String chatId,long beginMsgId,long endMsgId,int count)
	{
		return clearSingleUnreadMsgCount(chatId, beginMsgId, endMsgId, count, 10000, true);
	}
	
	public int clearSingleUnreadMsgCount(String chatId,long beginMsgId,long endMsgId,int count,int timeout,boolean is_encrypt)
	{
		// Packs chatId, beginMsgId, endMsgId and count in that order; the reply holds only a
		// result code.
		byte[] req_bytes = __packClearSingleUnreadMsgCount(chatId, beginMsgId, endMsgId, count);
		ResponseNode rsp_node = invoke("OfflineMsg", "clearSingleUnreadMsgCount", req_bytes, timeout, is_encrypt );
		int unpackResult = __unpackClearSingleUnreadMsgCount( rsp_node );
		return unpackResult;
	}
	
	public boolean async_clearSingleUnreadMsgCount(String chatId,long beginMsgId,long endMsgId,int count,ClearSingleUnreadMsgCountCallback callback)
	{
		return async_clearSingleUnreadMsgCount( chatId, beginMsgId, endMsgId, count,callback, 10000, true );
	}
	
	public boolean async_clearSingleUnreadMsgCount(String chatId,long beginMsgId,long endMsgId,int count,ClearSingleUnreadMsgCountCallback callback, int timeout, boolean is_encrypt )
	{
		byte[] body = __packClearSingleUnreadMsgCount(chatId, beginMsgId, endMsgId, count);
		return asyncCall("OfflineMsg", "clearSingleUnreadMsgCount", body, callback, timeout, is_encrypt );
	}
	
	public int hideGroupChat(long chatId)
	{
		return hideGroupChat(chatId, 10000, true);
	}
	
	public int hideGroupChat(long chatId,int timeout,boolean is_encrypt)
	{
		// This method takes a long chat id, while hideSingleChat takes a string one. The two
		// bodies differ only in the tag and the value written.
		byte[] req_bytes = __packHideGroupChat(chatId);
		ResponseNode rsp_node = invoke("OfflineMsg", "hideGroupChat", req_bytes, timeout, is_encrypt );
		int unpackResult = __unpackHideGroupChat( rsp_node );
		return unpackResult;
	}
	
	public boolean async_hideGroupChat(long chatId,HideGroupChatCallback callback)
	{
		return async_hideGroupChat(chatId, callback, 10000, true);
	}
	
	public boolean async_hideGroupChat(long chatId,HideGroupChatCallback callback, int timeout, boolean is_encrypt )
	{
		byte[] body = __packHideGroupChat(chatId);
		return asyncCall("OfflineMsg", "hideGroupChat", body, callback, timeout, is_encrypt );
	}
	
	public int hideSingleChat(String chatId)
	{
		return hideSingleChat(chatId, 10000, true);
	}
	
	public int hideSingleChat(String chatId,int timeout,boolean is_encrypt)
	{
		// Uses a one-field string body; the reply holds only a result code.
		byte[] req_bytes = __packHideSingleChat(chatId);
		ResponseNode rsp_node = invoke("OfflineMsg", "hideSingleChat", req_bytes, timeout, is_encrypt );
		int unpackResult = __unpackHideSingleChat( rsp_node );
		return unpackResult;
	}
	
	public boolean async_hideSingleChat(String chatId,HideSingleChatCallback callback)
	{
		return async_hideSingleChat(chatId, callback, 10000, true);
	}
	
	public boolean async_hideSingleChat(String chatId,HideSingleChatCallback callback, int timeout, boolean is_encrypt )
	{
		byte[] body = __packHideSingleChat(chatId);
		return asyncCall("OfflineMsg", "hideSingleChat", body, callback, timeout, is_encrypt );
	}
	public int delGroupChat(long chatId)
	{
		return delGroupChat(chatId, 10000, true);
	}
	
	public int delGroupChat(long chatId,int timeout,boolean is_encrypt)
	{
		// Encoded the same way as hideGroupChat, but sent to the delGroupChat method name.
		byte[] req_bytes = __packDelGroupChat(chatId);
		ResponseNode rsp_node = invoke("OfflineMsg", "delGroupChat", req_bytes, timeout, is_encrypt );
		int unpackResult = __unpackDelGroupChat( rsp_node );
		return unpackResult;
	}
	
	public boolean async_delGroupChat(long chatId,DelGroupChatCallback callback)
	{
		return async_delGroupChat(chatId, callback, 10000, true);
	}
	
	public boolean async_delGroupChat(long chatId,DelGroupChatCallback callback, int timeout, boolean is_encrypt )
	{
		byte[] body = __packDelGroupChat(chatId);
		return asyncCall("OfflineMsg", "delGroupChat", body, callback, timeout, is_encrypt );
	}
	
	public int delSingleChat(String chatId)
	{
		return delSingleChat(chatId, 10000, true);
	}
	
	public int delSingleChat(String chatId,int timeout,boolean is_encrypt)
	{
		// Encoded the same way as hideSingleChat, but sent to the delSingleChat method name.
		byte[] req_bytes = __packDelSingleChat(chatId);
		ResponseNode rsp_node = invoke("OfflineMsg", "delSingleChat", req_bytes, timeout, is_encrypt );
		int unpackResult = __unpackDelSingleChat( rsp_node );
		return unpackResult;
	}
	
	public boolean async_delSingleChat(String chatId,DelSingleChatCallback callback)
	{
		return async_delSingleChat(chatId, callback, 10000, true);
	}
	
	public boolean async_delSingleChat(String chatId,DelSingleChatCallback callback, int timeout, boolean is_encrypt )
	{
		byte[] body = __packDelSingleChat(chatId);
		return asyncCall("OfflineMsg", "delSingleChat", body, callback, timeout, is_encrypt );
	}
	
	public int getOrgMsg(long orgId, String userId, long msgId, int count, ArrayList<OfflineMsgRecord> records )
	{
		return getOrgMsg(orgId, userId, msgId, count, records, 10000, true );
	}
	
	public int getOrgMsg(long orgId, String userId, long msgId, int count, ArrayList<OfflineMsgRecord> records, int timeout, boolean is_encrypt )
	{
		// Sends orgId, userId, msgId and count; the returned list is appended to records.
		byte[] req_bytes = __packGetOrgMsg( orgId, userId,msgId, count );
		ResponseNode rsp_node = invoke("OfflineMsg", "getOrgMsg", req_bytes, timeout, is_encrypt );
		int unpackResult = __unpackGetOrgMsg( rsp_node, records );
		return unpackResult;
	}
	
	public boolean async_getOrgMsg(long orgId, String userId, long msgId, int count, GetOrgMsgCallback callback )
	{
		return async_getOrgMsg( orgId, userId, msgId,count, callback, 10000, true );
	}
	
	public boolean async_getOrgMsg(long orgId, String userId, long msgId, int count,  GetOrgMsgCallback callback, int timeout, boolean is_encrypt )
	{
		byte[] body = __packGetOrgMsg(orgId, userId, msgId, count );
		return asyncCall("OfflineMsg", "getOrgMsg", body, callback, timeout, is_encrypt );
	}
	
	public int getAssistantMsg(long chatId, int count, ArrayList<Long> msgIds, boolean before, ArrayList<OfflineMsgRecord> records )
	{
		return getAssistantMsg(chatId, count, msgIds, before, records, 10000, true );
	}
	
	public int getAssistantMsg(long chatId, int count, ArrayList<Long> msgIds, boolean before, ArrayList<OfflineMsgRecord> records, int timeout, boolean is_encrypt )
	{
		// msgIds may be null. In that case a single zero byte is sent in place of the list.
		byte[] req_bytes = __packGetAssistantMsg(chatId, count, msgIds, before );
		ResponseNode rsp_node = invoke("OfflineMsg", "getAssistantMsg", req_bytes, timeout, is_encrypt );
		int unpackResult = __unpackGetAssistantMsg( rsp_node, records );
		return unpackResult;
	}
	
	public boolean async_getAssistantMsg(long chatId, int count, ArrayList<Long> msgIds, boolean before,  GetAssistantMsgCallback callback )
	{
		return async_getAssistantMsg( chatId, count, msgIds, before, callback, 10000, true );
	}
	
	public boolean async_getAssistantMsg(long chatId, int count, ArrayList<Long> msgIds, boolean before,  GetAssistantMsgCallback callback, int timeout, boolean is_encrypt )
	{
		byte[] body = __packGetAssistantMsg(chatId, count, msgIds, before );
		return asyncCall("OfflineMsg", "getAssistantMsg", body, callback, timeout, is_encrypt );
	}
	
	public int getAsstMsg( long orgId, int bizType, String extId,int count, ArrayList<Long> msgIds, boolean before,  ArrayList<OfflineMsgRecord> records )
	{
		return getAsstMsg(orgId, bizType, extId, count, msgIds, before, records, 10000, true);
	}

	public int getAsstMsg( long orgId, int bizType, String extId,int count, ArrayList<Long> msgIds, boolean before,  ArrayList<OfflineMsgRecord> records,int timeout, boolean is_encrypt ) 
	{
		// Like getAssistantMsg, but the target is given by orgId, bizType and extId instead of a
		// chat id.
		byte[] req_bytes = __packGetAsstMsg( orgId, bizType, extId, count, msgIds, before );
		ResponseNode rsp_node = invoke("OfflineMsg", "getAsstMsg", req_bytes, timeout, is_encrypt );
		int unpackResult = __unpackGetAsstMsg( rsp_node, records);
		return unpackResult;
	}

	public boolean async_getAsstMsg( long orgId, int bizType, String extId,int count, ArrayList<Long> msgIds, boolean before,  GetAsstMsgCallback callback) 
	{
		return async_getAsstMsg( orgId, bizType, extId, count, msgIds, before, callback, 10000, true );
	}

	public boolean async_getAsstMsg( long orgId, int bizType, String extId, int count, ArrayList<Long> msgIds, boolean before, GetAsstMsgCallback callback, int timeout, boolean is_encrypt ) 
	{
		byte[] body = __packGetAsstMsg( orgId, bizType, extId, count, msgIds, before );
		return asyncCall("OfflineMsg", "getAsstMsg", body, callback, timeout, is_encrypt );
	}
	
	public int getAsstMsgBySender( String bizExtId, long orgId, int bizType, String senderId, int count, ArrayList<Long> msgIds, ArrayList<OfflineMsgRecord> records )
	{
		return getAsstMsgBySender(bizExtId, orgId, bizType, senderId, count, msgIds, records, 10000, true);
	}
	
	public int getAsstMsgBySender( String bizExtId, long orgId, int bizType, String senderId, int count, ArrayList<Long> msgIds, ArrayList<OfflineMsgRecord> records, int timeout, boolean is_encrypt )
	{
		// Unlike getAsstMsg, this request carries no trailing before flag, and bizExtId comes
		// first.
		byte[] req_bytes = __packGetAsstMsgBySender( bizExtId, orgId, bizType, senderId, count, msgIds );
		ResponseNode rsp_node = invoke("OfflineMsg", "getAsstMsgBySender", req_bytes, timeout, is_encrypt );
		int unpackResult = __unpackGetAsstMsgBySender( rsp_node, records );
		return unpackResult;
	}
	
	public boolean async_getAsstMsgBySender( String bizExtId, long orgId, int bizType, String senderId, int count, ArrayList<Long> msgIds, GetAsstMsgBySenderCallback callback )
	{
		return async_getAsstMsgBySender( bizExtId, orgId, bizType, senderId, count, msgIds, callback, 10000, true );
	}
	
	public boolean async_getAsstMsgBySender( String bizExtId, long orgId, int bizType, String senderId, int count, ArrayList<Long> msgIds, GetAsstMsgBySenderCallback callback, int timeout, boolean is_encrypt )
	{
		byte[] body = __packGetAsstMsgBySender( bizExtId, orgId, bizType, senderId, count, msgIds );
		return asyncCall("OfflineMsg", "getAsstMsgBySender", body, callback, timeout, is_encrypt );
	}
	
	public int getAppMsg( ArrayList<OfflineAppMsgRecord> records )
	{
		return getAppMsg( records, 10000, true ); 
	}
	
	public int getAppMsg( ArrayList<OfflineAppMsgRecord> records, int timeout, boolean is_encrypt )
	{
		// The reply is decoded into OfflineAppMsgRecord entries rather than OfflineMsgRecord.
		byte[] req_bytes = __packGetAppMsg( );
		ResponseNode rsp_node = invoke("OfflineMsg", "getAppMsg", req_bytes, timeout, is_encrypt );
		int unpackResult = __unpackGetAppMsg( rsp_node, records );
		return unpackResult;
	}
	
	public boolean async_getAppMsg( GetAppMsgCallback callback )
	{
		return async_getAppMsg( callback, 10000, true );
	}
	
	public boolean async_getAppMsg( GetAppMsgCallback callback, int timeout, boolean is_encrypt )
	{
		byte[] body = __packGetAppMsg( );
		return asyncCall("OfflineMsg", "getAppMsg", body, callback, timeout, is_encrypt );
	}
	
	public int getChatList(long after, int count, ArrayList<ChatRecord> records, LongResult maxAfter)
	{
		return getChatList( after, count, records, maxAfter, 10000, true );
	}
	
	public int getChatList(long after, int count, ArrayList<ChatRecord> records, LongResult maxAfter, int timeout, boolean is_encrypt )
	{
		// after and count are sent as a long and an int.
		byte[] req_bytes = __packGetChatList( after, count );
		ResponseNode rsp_node = invoke("OfflineMsg", "getChatList", req_bytes, timeout, is_encrypt );
		// maxAfter receives the long that follows the chat list in the reply.
		int unpackResult = __unpackGetChatList( rsp_node, records, maxAfter );
		return unpackResult;
	}
	
	public boolean async_getChatList(long after, int count, GetChatListCallback callback )
	{
		return async_getChatList( after, count, callback, 10000, true );
	}
	
	public boolean async_getChatList(long after, int count, GetChatListCallback callback, int timeout, boolean is_encrypt )
	{
		byte[] body = __packGetChatList( after, count );
		return asyncCall("OfflineMsg", "getChatList", body, callback, timeout, is_encrypt );
	}
	
	
	public static byte[] __packGetOfflineMsgCount( )
	{
		// a request without arguments carries only a zero field count
		return new byte[]{ 0 };
	}
	
	public static byte[] __packFinishGetOfflineMsg( )
	{
		// Same one-byte body as __packGetOfflineMsgCount.
		return new byte[]{ 0 };
	}
	
	public static byte[] __packGetAppMsg( )
	{
		return new byte[]{ 0 };
	}
	
	public static byte[] __packGetSingleUnreadMsg( )
	{
		return new byte[]{ 0 };
	}
	
	public static byte[] __packGetOfflineMessage( int beginCount, int endCount )
	{
		// The size is exact. It is 3 bytes for the field count and two tags, plus sizeInt's width
		// for each value, so the packer fills the array with no slack.
		byte[] req_bytes = new byte[3 + MessagePacker.sizeInt( beginCount )
								+ MessagePacker.sizeInt( endCount )];
		MessagePacker packer = new MessagePacker( );
		// The packer writes into req_bytes in place, so the array returned below is the finished
		// body.
		packer.setOutputBuffer( req_bytes );

		// field count, then a type tag before each field
		packer.putByte( ( byte )2 );
		// In all these helpers, tag 2 comes before each int and long, 3 before each string, 4
		// before each list, and 1 before each boolean.
		packer.putByte( ( byte )2 );
		packer.putInt( beginCount );
		packer.putByte( ( byte )2 );
		packer.putInt( endCount );

		return req_bytes;
	}
	
	public static byte[] __packClearSingleUnreadMsgCount( String chatId, long beginMsgId, long endMsgId,int count)
	{
		// The constant 5 is one field-count byte plus four tag bytes. The rest is the encoded
		// widths of the four values.
		byte[] req_bytes = new byte[ 5 + MessagePacker.sizeString( chatId )
								+ MessagePacker.sizeLong( beginMsgId )
								+ MessagePacker.sizeLong( endMsgId )
								+MessagePacker.sizeInt(count)];
		MessagePacker packer = new MessagePacker( );
		packer.setOutputBuffer( req_bytes );

		// The wire order is chatId, beginMsgId, endMsgId, count. Reordering these writes changes
		// which value the server reads for each field.
		packer.putByte( ( byte )4 );
		packer.putByte( ( byte )3 );
		packer.putString( chatId );
		packer.putByte( ( byte )2 );
		packer.putLong( beginMsgId );
		packer.putByte( ( byte )2 );
		packer.putLong( endMsgId );
		packer.putByte( ( byte )2 );
		packer.putInt(count);

		return req_bytes;
	}
	
	public static byte[] __packHideGroupChat(long chatId)
	{
		// The 2 extra bytes hold the field count and the single tag.
		byte[] req_bytes = new byte[ MessagePacker.sizeLong( chatId ) + 2];
		MessagePacker packer = new MessagePacker( );
		packer.setOutputBuffer( req_bytes );

		packer.putByte( ( byte )1 );
		packer.putByte( ( byte )2 );
		packer.putLong( chatId );

		return req_bytes;
	}
	
	public static byte[] __packHideSingleChat(String chatId)
	{
		// The 2 extra bytes hold the field count and the string tag; sizeString covers the string
		// itself.
		byte[] req_bytes = new byte[ 2 + MessagePacker.sizeString( chatId )];
		MessagePacker packer = new MessagePacker( );
		packer.setOutputBuffer( req_bytes );

		packer.putByte( ( byte )1 );
		packer.putByte( ( byte )3 );
		packer.putString( chatId );

		return req_bytes;
	}
	
	public static byte[] __packGetAssistantMsg( long chatId, int count, ArrayList< Long > msgIds, boolean before )
	{
		// The constant 7 covers the field count (1), the chatId and count tags (2), the list tag
		// and its following tag (2), the boolean tag (1), and the boolean (1). The list's own
		// length is added below.
		byte[] req_bytes = new byte[ 7 + MessagePacker.sizeLong( chatId )
								+ MessagePacker.sizeInt( count )];
		MessagePacker packer = new MessagePacker( );
		
		int length = 0;
		// A null list reserves one byte for the zero written later. Otherwise the size of the
		// element count plus each encoded id is added; for example, three ids add sizeInt(3) plus
		// three sizeLong widths.
		if ( msgIds == null )
		{
			length += 1;
		}
		else
		{
			length += MessagePacker.sizeInt( msgIds.size( ) );
			for (int i = 0; i < msgIds.size( ); i++ )
			{
				length += MessagePacker.sizeLong( msgIds.get( i ) );
			}
		}
		// The first array only supplied its length. The packer is attached to this new full-size
		// buffer, so the reserved sizes and the writes must agree byte for byte.
		req_bytes = new byte[req_bytes.length + length];
		packer.setOutputBuffer( req_bytes );

		packer.putByte( ( byte )4 );
		packer.putByte( ( byte )2 );
		packer.putLong( chatId );
		packer.putByte( ( byte )2 );
		packer.putInt( count );

		// A list field is written as tag 4 then tag 2, matching the long entries it holds.
		packer.putByte( ( byte )4 );
		packer.putByte( ( byte )2 );
		if ( msgIds == null )
		{
			// Writes one zero byte, matching the single byte reserved for a null list above.
			packer.putByte( ( byte )0 );
		}
		else
		{
			// Writes the element count first, then each id. This is the same walk used for sizing,
			// so the lengths line up.
			packer.putInt( msgIds.size( ) );
			for ( int i = 0; i < msgIds.size( ); i++ )
			{
				packer.putLong( msgIds.get( i ) );
			}
		}

		// The before flag is the last field, after the list.
		packer.putByte( ( byte )1 );
		packer.putBoolean( before );

		return req_bytes;
	}
	
	public static byte[] __packGetAsstMsg( long orgId, int bizType,String extId,
			int count, ArrayList< Long > msgIds, boolean before )
	{
		// The constant 9 covers the field count, four scalar tags, the two list tags, the boolean
		// tag and the boolean. The list length is added below.
		byte[] req_bytes = new byte[ 9 + MessagePacker.sizeLong( orgId )
								+MessagePacker.sizeInt(bizType)
								+ MessagePacker.sizeString( extId )
								+ MessagePacker.sizeInt( count )];
		MessagePacker packer = new MessagePacker( );
		
		int length = 0;
		if ( msgIds == null )
		{
			length += 1;
		}
		else
		{
			length += MessagePacker.sizeInt( msgIds.size( ) );
			for (int i = 0; i < msgIds.size( ); i++ )
			{
				length += MessagePacker.sizeLong( msgIds.get( i ) );
			}
		}
		req_bytes = new byte[req_bytes.length + length];
		packer.setOutputBuffer( req_bytes );

		// Six fields in wire order: orgId, bizType, extId, count, the msgIds list, and before.
		packer.putByte( ( byte )6 );
		packer.putByte( ( byte )2 );
		packer.putLong( orgId );
		packer.putByte( ( byte )2 );
		packer.putInt( bizType );
		packer.putByte( ( byte )3 );
		packer.putString( extId );
		packer.putByte( ( byte )2 );
		packer.putInt( count );

		packer.putByte( ( byte )4 );
		packer.putByte( ( byte )2 );
		if ( msgIds == null )
		{
			packer.putByte( ( byte )0 );
		}
		else
		{
			packer.putInt( msgIds.size( ) );
			for ( int i = 0; i < msgIds.size( ); i++ )
			{
				packer.putLong( msgIds.get( i ) );
			}
		}

		packer.putByte( ( byte )1 );
		packer.putBoolean( before );

		return req_bytes;
	}
	
	public static byte[] __packGetAsstMsgBySender( String bizExtId, long orgId, int bizType, String senderId, int count, ArrayList<Long> msgIds )
	{
		// The constant 8 covers the field count, five scalar tags and the two list tags. This body
		// has no boolean.
		byte[] req_bytes = new byte[ 8 + MessagePacker.sizeString( bizExtId ) 
									  + MessagePacker.sizeLong( orgId )
									  + MessagePacker.sizeInt( bizType )
									  + MessagePacker.sizeString( senderId )
									  + MessagePacker.sizeInt( count ) ];
		MessagePacker packer = new MessagePacker( );
		
		int length = 0;
		if ( msgIds == null )
		{
			length += 1;
		}
		else
		{
			length += MessagePacker.sizeInt( msgIds.size( ) );
			for (int i = 0; i < msgIds.size( ); i++ )
			{
				length += MessagePacker.sizeLong( msgIds.get( i ) );
			}
		}
		req_bytes = new byte[req_bytes.length + length];
		packer.setOutputBuffer( req_bytes );

		// Six fields, with bizExtId first and the msgIds list last.
		packer.putByte( ( byte )6 );
		packer.putByte( ( byte )3 );
		packer.putString( bizExtId );
		packer.putByte( ( byte )2 );
		packer.putLong( orgId );
		packer.putByte( ( byte )2 );
		packer.putInt( bizType );
		packer.putByte( ( byte )3 );
		packer.putString( senderId );
		packer.putByte( ( byte )2 );
		packer.putInt( count );

		packer.putByte( ( byte )4 );
		packer.putByte( ( byte )2 );
		if ( msgIds == null )
		{
			packer.putByte( ( byte )0 );
		}
		else
		{
			packer.putInt( msgIds.size( ) );
			for ( int i = 0; i < msgIds.size( ); i++ )
			{
				packer.putLong( msgIds.get( i ) );
			}
		}

		return req_bytes;
	}
	
	public static byte[] __packDelGroupChat(long chatId)
	{
		// The body is identical to __packHideGroupChat.
		byte[] req_bytes = new byte[ MessagePacker.sizeLong( chatId ) + 2];
		MessagePacker packer = new MessagePacker( );
		packer.setOutputBuffer( req_bytes );

		packer.putByte( ( byte )1 );
		packer.putByte( ( byte )2 );
		packer.putLong( chatId );

		return req_bytes;
	}
	
	public static byte[] __packDelSingleChat(String chatId)
	{
		// The body is identical to __packHideSingleChat.
		byte[] req_bytes = new byte[ 2 + MessagePacker.sizeString( chatId )];
		MessagePacker packer = new MessagePacker( );
		packer.setOutputBuffer( req_bytes );

		packer.putByte( ( byte )1 );
		packer.putByte( ( byte )3 );
		packer.putString( chatId );

		return req_bytes;
	}
	
	public static byte[] __packGetOrgMsg( long orgId, String userId, long msgId, int count )
	{
		// The constant 5 is the field count plus four tags; the values add their own widths.
		byte[] req_bytes = new byte[5 + MessagePacker.sizeLong( orgId )
									  + MessagePacker.sizeString(userId)
									  + MessagePacker.sizeLong( msgId )
									  + MessagePacker.sizeInt(count)];
		MessagePacker packer = new MessagePacker( );
		packer.setOutputBuffer( req_bytes );

		packer.putByte( ( byte )4 );
		packer.putByte( ( byte )2 );
		packer.putLong( orgId );
		packer.putByte( ( byte )3 );
		packer.putString(userId);
		packer.putByte( ( byte )2 );
		packer.putLong( msgId );
		packer.putByte( ( byte )2 );
		packer.putInt( count );

		return req_bytes;
	}
	
	public static byte[] __packGetSingleMsg( String chatId, long msgId, int count, boolean before)
	{
		// The constant 6 is the field count, four tags and the one byte reserved for the boolean.
		// With chatId taking s bytes, the body is 6 + s + sizeLong(msgId) + sizeInt(count).
		byte[] req_bytes = new byte[6 + MessagePacker.sizeString( chatId )
									  + MessagePacker.sizeLong( msgId )
									  + MessagePacker.sizeInt(count)];
		MessagePacker packer = new MessagePacker( );
		packer.setOutputBuffer( req_bytes );

		packer.putByte( ( byte )4 );
		packer.putByte( ( byte )3 );
		packer.putString( chatId );
		packer.putByte( ( byte )2 );
		packer.putLong( msgId );
		packer.putByte( ( byte )2 );
		packer.putInt( count );
		packer.putByte( ( byte )1 );
		packer.putBoolean( before );

		return req_bytes;
	}
	
	public static byte[] __packGetChatList( long after, int count )
	{
		// The constant 3 is the field count plus the two tags.
		byte[] req_bytes = new byte[ 3 + MessagePacker.sizeLong( after )
								+ MessagePacker.sizeInt( count )];
		MessagePacker packer = new MessagePacker( );
		packer.setOutputBuffer( req_bytes );

		packer.putByte( ( byte )2 );
		packer.putByte( ( byte )2 );
		packer.putLong( after );
		packer.putByte( ( byte )2 );
		packer.putInt( count );

		return req_bytes;
	}
	
	/**
	 * Every __unpack helper reads the same reply shape. First comes the transport retcode. Only
	 * when that is 0 is the body read: its first int is the server's result code, and the reply
	 * fields follow.
	 */
	public static int __unpackGetOfflineMsgCount( ResponseNode rsp_node, IntResult result )
	{
		// A nonzero retcode is returned unchanged and the body is never read.
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			// Pre-set to the corrupt-message code, so a failure while reading even the first int
			// still reports corruption.
			unpackResult = -90006;

			try
			{
				// From here on, unpackResult holds the server's code. Parsing continues even when
				// that code is nonzero.
				unpackResult = unpacker.unpackInt( );

				// A body with fewer fields than this reply needs is rejected as a length error
				// before anything is read into result.
				if ( unpacker.getFieldCount( ) < 1 )
				{
					throw new PackException( 3, "PACK_LENGTH_ERROR");
				}

				// The next field's type tag is checked before reading, so a mismatched body raises
				// a type error instead of being misread as an int.
				if ( !MessagePacker.matchType( unpacker.peekField( ).baseType, ( byte )2 ) )
				{
					throw new PackException( 5, "PACK_TYPEMATCH_ERROR");
				}
				// result is written only after both checks pass, so a rejected body leaves it as
				// it was.
				result.setValue( unpacker.unpackInt(  ) );
			}
			catch ( PackException e )
			{
				// a body that cannot be parsed after a success code counts as a corrupt message
				if ( unpackResult == 0 )
				{
					// Only a success code is replaced. A nonzero server code is kept even when the
					// rest of the body fails to parse.
					unpackResult = -90006;
				}
			}
		}

		return unpackResult;
	}
	
	/**
	 * This reply carries only the server's result code, so nothing after the first int is read or
	 * checked.
	 */
	public static int __unpackFinishGetOfflineMsg( ResponseNode rsp_node )
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				// If this read fails, the pre-set corrupt-message code is returned.
				unpackResult = unpacker.unpackInt( );
			}
			catch ( PackException e )
			{
				// keeps the corrupt-message code
			}
		}

		return unpackResult;
	}
	
	/**
	 * Decodes a single-list reply into OfflineAppMsgRecord entries. Each entry reads its own
	 * fields from the shared unpacker in turn.
	 */
	public static int __unpackGetAppMsg( ResponseNode rsp_node, ArrayList< OfflineAppMsgRecord > records )
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				unpackResult = unpacker.unpackInt( );

				if ( unpacker.getFieldCount( ) < 1 )
				{
					throw new PackException( 3, "PACK_LENGTH_ERROR");
				}

				// The single reply field must carry the list tag 4.
				if ( !MessagePacker.matchType( unpacker.peekField( ).baseType, ( byte )4 ) )
				{
					throw new PackException( 5, "PACK_TYPEMATCH_ERROR");
				}
				{
					int vector_size;
					// The list starts with its element count.
					vector_size = unpacker.unpackInt( );

					// Counts above 10 * 1024 * 1024 (10485760) or below zero are rejected before
					// ensureCapacity. A bad count therefore neither reserves a huge array nor
					// passes a negative size.
					if ( vector_size > 10 * 1024 * 1024 || vector_size < 0 )
					{
						throw new PackException( 3, "PACK_LENGTH_ERROR");
					}

					// records is appended to, not replaced; entries already in it stay ahead of
					// the new ones.
					records.ensureCapacity( vector_size );
					for ( int i = 0; i < vector_size; i++ )
					{
						OfflineAppMsgRecord offlineAppMsgRecord = null ;
						if ( offlineAppMsgRecord == null )
						{
							// Each element gets a new record object, so no two entries in the list
							// share state.
							offlineAppMsgRecord = new OfflineAppMsgRecord( );
						}

						// unpackData advances the shared unpacker, so elements are read strictly
						// in order. If one throws a PackException, the records added before it
						// stay in the list.
						offlineAppMsgRecord.unpackData( unpacker );
						records.add( offlineAppMsgRecord );
					}
				}
			}
			catch ( PackException e )
			{
				if ( unpackResult == 0 )
				{
					unpackResult = -90006;
				}
			}
		}

		return unpackResult;
	}

	/**
	 * Same single-list reply as __unpackGetAppMsg, but the entries are OfflineMsgRecord.
	 */
	public static int __unpackGetSingleUnreadMsg( ResponseNode rsp_node, ArrayList< OfflineMsgRecord > records)
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				// The server's code is read first and kept, even if the list after it fails to
				// decode.
				unpackResult = unpacker.unpackInt( );

				if ( unpacker.getFieldCount( ) < 1 )
				{
					throw new PackException( 3, "PACK_LENGTH_ERROR");
				}

				if ( !MessagePacker.matchType( unpacker.peekField( ).baseType, ( byte )4 ) )
				{
					throw new PackException( 5, "PACK_TYPEMATCH_ERROR");
				}
				{
					int vector_size;
					vector_size = unpacker.unpackInt( );

					if ( vector_size > 10 * 1024 * 1024 || vector_size < 0 )
					{
						throw new PackException( 3, "PACK_LENGTH_ERROR");
					}

					// An empty list (count 0) leaves records unchanged and still returns the
					// server's code.
					records.ensureCapacity( vector_size );
					for ( int i = 0; i < vector_size; i++ )
					{
						OfflineMsgRecord offlineMsgRecord = null ;
						if ( offlineMsgRecord == null )
						{
							offlineMsgRecord = new OfflineMsgRecord( );
						}

						offlineMsgRecord.unpackData( unpacker );
						records.add( offlineMsgRecord );
					}
				}
			}
			catch ( PackException e )
			{
				if ( unpackResult == 0 )
				{
					unpackResult = -90006;
				}
			}
		}

		return unpackResult;
	}

	
	/**
	 * Decodes the getAsstMsg reply, a single OfflineMsgRecord list, into records.
	 */
	public static int __unpackGetAsstMsg( ResponseNode rsp_node, ArrayList< OfflineMsgRecord > records)
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				unpackResult = unpacker.unpackInt( );

				if ( unpacker.getFieldCount( ) < 1 )
				{
					throw new PackException( 3, "PACK_LENGTH_ERROR");
				}

				if ( !MessagePacker.matchType( unpacker.peekField( ).baseType, ( byte )4 ) )
				{
					throw new PackException( 5, "PACK_TYPEMATCH_ERROR");
				}
				{
					int vector_size;
					vector_size = unpacker.unpackInt( );

					// Uses the same count bounds as every other list in this document.
					if ( vector_size > 10 * 1024 * 1024 || vector_size < 0 )
					{
						throw new PackException( 3, "PACK_LENGTH_ERROR");
					}

					records.ensureCapacity( vector_size );
					for ( int i = 0; i < vector_size; i++ )
					{
						OfflineMsgRecord offlineMsgRecord = null ;
						if ( offlineMsgRecord == null )
						{
							offlineMsgRecord = new OfflineMsgRecord( );
						}

						offlineMsgRecord.unpackData( unpacker );
						records.add( offlineMsgRecord );
					}
				}
			}
			catch ( PackException e )
			{
				if ( unpackResult == 0 )
				{
					unpackResult = -90006;
				}
			}
		}

		return unpackResult;
	}
	
	/**
	 * Decodes the getAsstMsgBySender reply. It has the same single-list layout as
	 * __unpackGetAsstMsg.
	 */
	public static int __unpackGetAsstMsgBySender( ResponseNode rsp_node,
			ArrayList<OfflineMsgRecord> records ) 
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				unpackResult = unpacker.unpackInt( );

				if ( unpacker.getFieldCount( ) < 1 )
				{
					throw new PackException( 3, "PACK_LENGTH_ERROR");
				}

				if ( !MessagePacker.matchType( unpacker.peekField( ).baseType, ( byte )4 ) )
				{
					throw new PackException( 5, "PACK_TYPEMATCH_ERROR");
				}
				{
					int vector_size;
					vector_size = unpacker.unpackInt( );

					if ( vector_size > 10 * 1024 * 1024 || vector_size < 0 )
					{
						throw new PackException( 3, "PACK_LENGTH_ERROR");
					}

					records.ensureCapacity( vector_size );
					for ( int i = 0; i < vector_size; i++ )
					{
						OfflineMsgRecord offlineMsgRecord = null ;
						if ( offlineMsgRecord == null )
						{
							offlineMsgRecord = new OfflineMsgRecord( );
						}

						offlineMsgRecord.unpackData( unpacker );
						records.add( offlineMsgRecord );
					}
				}
			}
			catch ( PackException e )
			{
				if ( unpackResult == 0 )
				{
					unpackResult = -90006;
				}
			}
		}

		return unpackResult;
	}
	
	/**
	 * Decodes the getAssistantMsg reply, a single OfflineMsgRecord list.
	 */
	public static int __unpackGetAssistantMsg( ResponseNode rsp_node,
			ArrayList< OfflineMsgRecord > records )
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				unpackResult = unpacker.unpackInt( );

				if ( unpacker.getFieldCount( ) < 1 )
				{
					throw new PackException( 3, "PACK_LENGTH_ERROR");
				}

				if ( !MessagePacker.matchType( unpacker.peekField( ).baseType, ( byte )4 ) )
				{
					throw new PackException( 5, "PACK_TYPEMATCH_ERROR");
				}
				{
					int vector_size;
					vector_size = unpacker.unpackInt( );

					if ( vector_size > 10 * 1024 * 1024 || vector_size < 0 )
					{
						throw new PackException( 3, "PACK_LENGTH_ERROR");
					}

					records.ensureCapacity( vector_size );
					for ( int i = 0; i < vector_size; i++ )
					{
						OfflineMsgRecord offlineMsgRecord = null ;
						if ( offlineMsgRecord == null )
						{
							offlineMsgRecord = new OfflineMsgRecord( );
						}

						offlineMsgRecord.unpackData( unpacker );
						records.add( offlineMsgRecord );
					}
				}
			}
			catch ( PackException e )
			{
				if ( unpackResult == 0 )
				{
					unpackResult = -90006;
				}
			}
		}

		return unpackResult;
	}
	
	/**
	 * Decodes the getOrgMsg reply, a single OfflineMsgRecord list.
	 */
	public static int __unpackGetOrgMsg( ResponseNode rsp_node,
			ArrayList< OfflineMsgRecord > records )
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				unpackResult = unpacker.unpackInt( );

				if ( unpacker.getFieldCount( ) < 1 )
				{
					throw new PackException( 3, "PACK_LENGTH_ERROR");
				}

				if ( !MessagePacker.matchType( unpacker.peekField( ).baseType, ( byte )4 ) )
				{
					throw new PackException( 5, "PACK_TYPEMATCH_ERROR");
				}
				{
					int vector_size;
					vector_size = unpacker.unpackInt( );

					if ( vector_size > 10 * 1024 * 1024 || vector_size < 0 )
					{
						throw new PackException( 3, "PACK_LENGTH_ERROR");
					}

					records.ensureCapacity( vector_size );
					for ( int i = 0; i < vector_size; i++ )
					{
						OfflineMsgRecord offlineMsgRecord = null ;
						if ( offlineMsgRecord == null )
						{
							offlineMsgRecord = new OfflineMsgRecord( );
						}

						offlineMsgRecord.unpackData( unpacker );
						records.add( offlineMsgRecord );
					}
				}
			}
			catch ( PackException e )
			{
				if ( unpackResult == 0 )
				{
					unpackResult = -90006;
				}
			}
		}

		return unpackResult;
	}
	/**
	 * A reply with only a result code, like __unpackFinishGetOfflineMsg.
	 */
	public static int __unpackDelSingleChat( ResponseNode rsp_node )
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				unpackResult = unpacker.unpackInt( );
			}
			catch ( PackException e )
			{
				// keeps the corrupt-message code
			}
		}

		return unpackResult;
	}
	
	/**
	 * A reply with only a result code; a failed read returns the corrupt-message code.
	 */
	public static int __unpackDelGroupChat( ResponseNode rsp_node )
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				unpackResult = unpacker.unpackInt( );
			}
			catch ( PackException e )
			{
				// keeps the corrupt-message code
			}
		}

		return unpackResult;
	}
	
	/**
	 * A reply with only a result code; no fields after it are checked.
	 */
	public static int __unpackClearSingleUnreadMsgCount( ResponseNode rsp_node )
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				unpackResult = unpacker.unpackInt( );
			}
			catch ( PackException e )
			{
				// keeps the corrupt-message code
			}
		}

		return unpackResult;
	}
	
	/**
	 * A reply with only a result code, read the same way as __unpackDelGroupChat.
	 */
	public static int __unpackHideGroupChat( ResponseNode rsp_node )
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				unpackResult = unpacker.unpackInt( );
			}
			catch ( PackException e )
			{
				// keeps the corrupt-message code
			}
		}

		return unpackResult;
	}
	
	/**
	 * A reply with only a result code, read the same way as __unpackDelSingleChat.
	 */
	public static int __unpackHideSingleChat( ResponseNode rsp_node )
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				unpackResult = unpacker.unpackInt( );
			}
			catch ( PackException e )
			{
				// keeps the corrupt-message code
			}
		}

		return unpackResult;
	}
	
	/**
	 * The reply has two fields, the message list and then a boolean. At least 2 fields must be
	 * present before either is read.
	 */
	public static int __unpackGetOfflineMessage( ResponseNode rsp_node, ArrayList< OfflineMsgRecord > records,
			ConnectResult result)
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				unpackResult = unpacker.unpackInt( );

				if ( unpacker.getFieldCount( ) < 2 )
				{
					throw new PackException( 3, "PACK_LENGTH_ERROR");
				}

				if ( !MessagePacker.matchType( unpacker.peekField( ).baseType, ( byte )4 ) )
				{
					throw new PackException( 5, "PACK_TYPEMATCH_ERROR");
				}
				{
					int vector_size;
					vector_size = unpacker.unpackInt( );

					if ( vector_size > 10 * 1024 * 1024 || vector_size < 0 )
					{
						throw new PackException( 3, "PACK_LENGTH_ERROR");
					}

					records.ensureCapacity( vector_size );
					for ( int i = 0; i < vector_size; i++ )
					{
						OfflineMsgRecord offlineMsgRecord = null ;
						if ( offlineMsgRecord == null )
						{
							offlineMsgRecord = new OfflineMsgRecord( );
						}

						offlineMsgRecord.unpackData( unpacker );
						records.add( offlineMsgRecord );
					}
				}

				// After the loop the unpacker is on the field after the list, which must carry the
				// boolean tag 1.
				if ( !MessagePacker.matchType( unpacker.peekField( ).baseType, ( byte )1 ) )
				{
					throw new PackException( 5, "PACK_TYPEMATCH_ERROR");
				}
				// result is set only when the whole list decoded. A failure in the list leaves
				// result unchanged while records may already be partly filled.
				result.setValue( unpacker.unpackBoolean(  ) );
			}
			catch ( PackException e )
			{
				if ( unpackResult == 0 )
				{
					unpackResult = -90006;
				}
			}
		}

		return unpackResult;
	}
	
	/**
	 * Same two-field layout as __unpackGetOfflineMessage: a list of OfflineMsgRecord, then a
	 * boolean into result.
	 */
	public static int __unpackGetSingleMsg( ResponseNode rsp_node, ArrayList< OfflineMsgRecord > records,
			ConnectResult result)
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				unpackResult = unpacker.unpackInt( );

				if ( unpacker.getFieldCount( ) < 2 )
				{
					throw new PackException( 3, "PACK_LENGTH_ERROR");
				}

				if ( !MessagePacker.matchType( unpacker.peekField( ).baseType, ( byte )4 ) )
				{
					throw new PackException( 5, "PACK_TYPEMATCH_ERROR");
				}
				{
					int vector_size;
					vector_size = unpacker.unpackInt( );

					if ( vector_size > 10 * 1024 * 1024 || vector_size < 0 )
					{
						throw new PackException( 3, "PACK_LENGTH_ERROR");
					}

					records.ensureCapacity( vector_size );
					for ( int i = 0; i < vector_size; i++ )
					{
						OfflineMsgRecord offlineMsgRecord = null ;
						if ( offlineMsgRecord == null )
						{
							offlineMsgRecord = new OfflineMsgRecord( );
						}

						offlineMsgRecord.unpackData( unpacker );
						records.add( offlineMsgRecord );
					}
				}

				if ( !MessagePacker.matchType( unpacker.peekField( ).baseType, ( byte )1 ) )
				{
					throw new PackException( 5, "PACK_TYPEMATCH_ERROR");
				}
				result.setValue( unpacker.unpackBoolean(  ) );
			}
			catch ( PackException e )
			{
				if ( unpackResult == 0 )
				{
					unpackResult = -90006;
				}
			}
		}

		return unpackResult;
	}
	
	/**
	 * The reply has two fields, a list of ChatRecord and then a long, so at least 2 fields are
	 * required.
	 */
	public static int __unpackGetChatList( ResponseNode rsp_node, ArrayList< ChatRecord > records, LongResult result )
	{
		int unpackResult = rsp_node.getRetcode( );

		if ( unpackResult == 0 )
		{
			MessagePacker unpacker = new MessagePacker( );

			unpacker.setInputBuffer( rsp_node.getRspdata( ) );
			unpackResult = -90006;

			try
			{
				unpackResult = unpacker.unpackInt( );

				if ( unpacker.getFieldCount( ) < 2 )
				{
					throw new PackException( 3, "PACK_LENGTH_ERROR");
				}

				if ( !MessagePacker.matchType( unpacker.peekField( ).baseType, ( byte )4 ) )
				{
					throw new PackException( 5, "PACK_TYPEMATCH_ERROR");
				}
				{
					int vector_size;
					vector_size = unpacker.unpackInt( );

					if ( vector_size > 10 * 1024 * 1024 || vector_size < 0 )
					{
						throw new PackException( 3, "PACK_LENGTH_ERROR");
					}

					records.ensureCapacity( vector_size );
					for ( int i = 0; i < vector_size; i++ )
					{
						ChatRecord chatRecord = null ;
						if ( chatRecord == null )
						{
							chatRecord = new ChatRecord( );
						}

						chatRecord.unpackData( unpacker );
						records.add( chatRecord );
					}
				}

				// The trailing field must carry tag 2 and is read as a long into result.
				if ( !MessagePacker.matchType( unpacker.peekField( ).baseType, ( byte )2 ) )
				{
					throw new PackException( 5, "PACK_TYPEMATCH_ERROR");
				}
				result.setValue( unpacker.unpackLong(  ) );
			}
			catch ( PackException e )
			{
				if ( unpackResult == 0 )
				{
					unpackResult = -90006;
				}
			}
		}

		return unpackResult;
	}


	/**
	 * Returns the single shared client, creating it on first use. The unlocked check handles the
	 * usual case, and the second check under the lock stops two threads that both saw null from
	 * creating two instances.
	 */
	public static OfflineMsgClient get( )
	{
		if ( uniqInstance != null )
		{
			return uniqInstance;
		}
		// The lock is released in finally, so an exception from the constructor cannot leave it
		// held.
		uniqLock_.lock( );
		try
		{
			if ( uniqInstance != null )
			{
				return uniqInstance;
			}
			uniqInstance = new OfflineMsgClient( );
		}
		finally
		{
			uniqLock_.unlock( );
		}
		// Reached after a successful creation. Because the field is volatile, other threads taking
		// the fast path see the fully built object.
		return uniqInstance;
	}

	/**
	 * Guards only the creation of uniqInstance; no other code in this document takes this lock.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock( );

	/**
	 * volatile, so the unlocked read in get() never sees a half-constructed client.
	 */
	private static volatile OfflineMsgClient uniqInstance = null;
}
