package com.belrebex.protocol;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;
import com.belrebex.component.aace.result.StringResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The client, callbacks and structs of one facility, nested in one class.
 */
public final class Emailshare
{
    private Emailshare()
    {
    }

    /**
     * Packable record: a count byte, then a type tag and a value for each field in the order of
     * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
     * fields that a newer sender adds after the known ones.
     */
    public static class FileInfo implements Packable
    {
        protected String name_;
        protected String filePath_;
        protected String fileMd5_;
        protected String url_;

        public FileInfo()
        {
            name_ = "";
            filePath_ = "";
            fileMd5_ = "";
            url_ = "";
        }

        public static ArrayList<String> names()
        {
            ArrayList<String> names = new ArrayList<String>(4);
            names.add("name");
            names.add("filePath");
            names.add("fileMd5");
            names.add("url");
            return names;
        }

        public String getName()
        {
            return name_;
        }

        public void setName(String name)
        {
            name_ = name;
        }

        public String getFilePath()
        {
            return filePath_;
        }

        public void setFilePath(String filePath)
        {
            filePath_ = filePath;
        }

        public String getFileMd5()
        {
            return fileMd5_;
        }

        public void setFileMd5(String fileMd5)
        {
            fileMd5_ = fileMd5;
        }

        public String getUrl()
        {
            return url_;
        }

        public void setUrl(String url)
        {
            url_ = url;
        }

        @Override
        public int size()
        {
            // the count byte plus the tag bytes of the 4 fields
            int size = 5;
            size += MessagePacker.stringSize(name_);
            size += MessagePacker.stringSize(filePath_);
            size += MessagePacker.stringSize(fileMd5_);
            size += MessagePacker.stringSize(url_);
            return size;
        }

        @Override
        public void packData(MessagePacker pak)
        {
            pak.putByte((byte) 4);

            pak.putByte((byte) 3);
            pak.putString(name_);

            pak.putByte((byte) 3);
            pak.putString(filePath_);

            pak.putByte((byte) 3);
            pak.putString(fileMd5_);

            pak.putByte((byte) 3);
            pak.putString(url_);
        }

        @Override
        public void unpackData(MessagePacker pak) throws PackException
        {
            byte fieldCnt = pak.getByte();
            if (fieldCnt < 4)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            name_ = pak.getString();

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            filePath_ = pak.getString();

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            fileMd5_ = pak.getString();

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            url_ = pak.getString();

            // skip fields added by newer protocol versions
            for (int i = 4; i < fieldCnt; i++)
            {
                pak.skipField();
            }
        }
    }

    /**
     * Packable record: a count byte, then a type tag and a value for each field in the order of
     * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
     * fields that a newer sender adds after the known ones.
     */
    public static class EmailShareReq implements Packable
    {
        protected String fromName_;
        protected String fromAddress_;
        protected String subject_;
        protected String body_;
        protected String emailKey_;
        protected ArrayList<FileInfo> images_;

        public EmailShareReq()
        {
            fromName_ = "";
            fromAddress_ = "";
            subject_ = "";
            body_ = "";
            emailKey_ = "";
            images_ = new ArrayList<FileInfo>();
        }

        public static ArrayList<String> names()
        {
            ArrayList<String> names = new ArrayList<String>(6);
            names.add("fromName");
            names.add("fromAddress");
            names.add("subject");
            names.add("body");
            names.add("emailKey");
            names.add("images");
            return names;
        }

        public String getFromName()
        {
            return fromName_;
        }

        public void setFromName(String fromName)
        {
            fromName_ = fromName;
        }

        public String getFromAddress()
        {
            return fromAddress_;
        }

        public void setFromAddress(String fromAddress)
        {
            fromAddress_ = fromAddress;
        }

        public String getSubject()
        {
            return subject_;
        }

        public void setSubject(String subject)
        {
            subject_ = subject;
        }

        public String getBody()
        {
            return body_;
        }

        public void setBody(String body)
        {
            body_ = body;
        }

        public String getEmailKey()
        {
            return emailKey_;
        }

        public void setEmailKey(String emailKey)
        {
            emailKey_ = emailKey;
        }

        public ArrayList<FileInfo> getImages()
        {
            return images_;
        }

        public void setImages(ArrayList<FileInfo> images)
        {
            images_ = images;
        }

        @Override
        public int size()
        {
            // the count byte plus the tag bytes of the 6 fields
            int size = 8;
            size += MessagePacker.stringSize(fromName_);
            size += MessagePacker.stringSize(fromAddress_);
            size += MessagePacker.stringSize(subject_);
            size += MessagePacker.stringSize(body_);
            size += MessagePacker.stringSize(emailKey_);
            if (images_ == null)
            {
                size += 1;
            }
            else
            {
                size += MessagePacker.intSize(images_.size());
                for (FileInfo e1 : images_)
                {
                    size += e1.size();
                }
            }
            return size;
        }

        @Override
        public void packData(MessagePacker pak)
        {
            pak.putByte((byte) 6);

            pak.putByte((byte) 3);
            pak.putString(fromName_);

            pak.putByte((byte) 3);
            pak.putString(fromAddress_);

            pak.putByte((byte) 3);
            pak.putString(subject_);

            pak.putByte((byte) 3);
            pak.putString(body_);

            pak.putByte((byte) 3);
            pak.putString(emailKey_);

            pak.putByte((byte) 4);
            pak.putByte((byte) 6);
            if (images_ == null)
            {
                pak.putByte((byte) 0);
            }
            else
            {
                pak.putInt(images_.size());
                for (FileInfo e2 : images_)
                {
                    e2.packData(pak);
                }
            }
        }

        @Override
        public void unpackData(MessagePacker pak) throws PackException
        {
            byte fieldCnt = pak.getByte();
            if (fieldCnt < 6)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            fromName_ = pak.getString();

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            fromAddress_ = pak.getString();

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            subject_ = pak.getString();

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            body_ = pak.getString();

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            emailKey_ = pak.getString();

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (images_ == null)
            {
                images_ = new ArrayList<FileInfo>();
            }
            images_.clear();
            int count3 = pak.getInt();
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            images_.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                FileInfo elem4 = new FileInfo();
                elem4.unpackData(pak);
                images_.add(elem4);
            }

            // skip fields added by newer protocol versions
            for (int i = 6; i < fieldCnt; i++)
            {
                pak.skipField();
            }
        }
    }

    /**
     * Packable record: a count byte, then a type tag and a value for each field in the order of
     * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
     * fields that a newer sender adds after the known ones.
     */
    public static class EmailShareRsp implements Packable
    {
        protected String url_;
        protected ArrayList<FileInfo> images_;

        public EmailShareRsp()
        {
            url_ = "";
            images_ = new ArrayList<FileInfo>();
        }

        public static ArrayList<String> names()
        {
            ArrayList<String> names = new ArrayList<String>(2);
            names.add("url");
            names.add("images");
            return names;
        }

        public String getUrl()
        {
            return url_;
        }

        public void setUrl(String url)
        {
            url_ = url;
        }

        public ArrayList<FileInfo> getImages()
        {
            return images_;
        }

        public void setImages(ArrayList<FileInfo> images)
        {
            images_ = images;
        }

        @Override
        public int size()
        {
            // the count byte plus the tag bytes of the 2 fields
            int size = 4;
            size += MessagePacker.stringSize(url_);
            if (images_ == null)
            {
                size += 1;
            }
            else
            {
                size += MessagePacker.intSize(images_.size());
                for (FileInfo e1 : images_)
                {
                    size += e1.size();
                }
            }
            return size;
        }

        @Override
        public void packData(MessagePacker pak)
        {
            pak.putByte((byte) 2);

            pak.putByte((byte) 3);
            pak.putString(url_);

            pak.putByte((byte) 4);
            pak.putByte((byte) 6);
            if (images_ == null)
            {
                pak.putByte((byte) 0);
            }
            else
            {
                pak.putInt(images_.size());
                for (FileInfo e2 : images_)
                {
                    e2.packData(pak);
                }
            }
        }

        @Override
        public void unpackData(MessagePacker pak) throws PackException
        {
            byte fieldCnt = pak.getByte();
            if (fieldCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            url_ = pak.getString();

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (images_ == null)
            {
                images_ = new ArrayList<FileInfo>();
            }
            images_.clear();
            int count3 = pak.getInt();
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            images_.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                FileInfo elem4 = new FileInfo();
                elem4.unpackData(pak);
                images_.add(elem4);
            }

            // skip fields added by newer protocol versions
            for (int i = 2; i < fieldCnt; i++)
            {
                pak.skipField();
            }
        }
    }

    /**
     * Client for the "EmailShare" facility.
     * Each call has a static __pack method that builds the request, a static __unpack method that
     * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
     * goes to the given callback instead. Request fields go by position: a count byte, then a type
     * tag and a value for each argument.
     */
    public static class EmailShareClient extends BaseClient
    {
        private static ReentrantLock uniqLock_ = new ReentrantLock();
        private static volatile EmailShareClient uniqInstance = null;

        /**
         * Returns the one shared client and creates it on first use.
         */
        public static EmailShareClient get()
        {
            if (uniqInstance != null)
            {
                return uniqInstance;
            }

            uniqLock_.lock();
            try
            {
                // checked again under the lock, so racing first callers create only one client
                if (uniqInstance == null)
                {
                    uniqInstance = new EmailShareClient();
                }
            }
            finally
            {
                uniqLock_.unlock();
            }
            return uniqInstance;
        }

        public static byte[] __packShareMail(EmailShareReq req)
        {
            MessagePacker pak = new MessagePacker();

            // the count byte plus the tag bytes of the 1 arguments
            int packLen = 2;
            packLen += req.size();
            byte[] ret = new byte[packLen];
            pak.setPackBuffer(ret);

            pak.putByte((byte) 1);

            pak.putByte((byte) 6);
            req.packData(pak);

            return ret;
        }

        /**
         * A nonzero transport code is returned as it is. Otherwise the reply starts with the
         * server status; a body that can't be read turns a success status into -90006.
         */
        public static int __unpackShareMail(ResponseNode rsp, EmailShareRsp rsp_)
        {
            int ret = rsp.getRetcode();
            if (ret != 0)
            {
                return ret;
            }

            MessagePacker pak = new MessagePacker();
            pak.setUnpackBuffer(rsp.getRspdata());

            ret = -90006;
            try
            {
                ret = pak.getInt();
            }
            catch (PackException e1)
            {
                return ret;
            }

            // the body is read whatever status the server returned
            try
            {
                byte eleCnt = pak.getByte();
                if (eleCnt < 1)
                {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }

                if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
                {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                if (null == rsp_)
                {
                    rsp_ = new EmailShareRsp();
                }
                rsp_.unpackData(pak);
            }
            catch (PackException e)
            {
                // a broken body only replaces a success status
                if (ret == 0)
                {
                    return -90006;
                }
                return ret;
            }
            return ret;
        }

        /**
         * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
         */
        public int shareMail(EmailShareReq req, EmailShareRsp rsp_)
        {
            return shareMail(req, rsp_, 10000, true);
        }

        public int shareMail(EmailShareReq req, EmailShareRsp rsp_, final int timeout, final boolean replay)
        {
            byte[] reqData = __packShareMail(req);
            ResponseNode rspNode = invoke("EmailShare", "shareMail", reqData, timeout, replay);
            return __unpackShareMail(rspNode, rsp_);
        }

        public boolean async_shareMail(EmailShareReq req, ShareMailCallback cb)
        {
            return async_shareMail(req, cb, 10000, true);
        }

        /**
         * Returns what asyncCall returns. The reply reaches cb, not this method.
         */
        public boolean async_shareMail(EmailShareReq req, ShareMailCallback cb, final int timeout, final boolean replay)
        {
            byte[] reqData = __packShareMail(req);
            return asyncCall("EmailShare", "shareMail", reqData, cb, timeout, replay);
        }

        public static byte[] __packShareImg(String md5)
        {
            MessagePacker pak = new MessagePacker();

            // the count byte plus the tag bytes of the 1 arguments
            int packLen = 2;
            packLen += MessagePacker.stringSize(md5);
            byte[] ret = new byte[packLen];
            pak.setPackBuffer(ret);

            pak.putByte((byte) 1);

            pak.putByte((byte) 3);
            pak.putString(md5);

            return ret;
        }

        /**
         * A nonzero transport code is returned as it is. Otherwise the reply starts with the
         * server status; a body that can't be read turns a success status into -90006.
         */
        public static int __unpackShareImg(ResponseNode rsp, StringResult uploadToken, StringResult fkey)
        {
            int ret = rsp.getRetcode();
            if (ret != 0)
            {
                return ret;
            }

            MessagePacker pak = new MessagePacker();
            pak.setUnpackBuffer(rsp.getRspdata());

            ret = -90006;
            try
            {
                ret = pak.getInt();
            }
            catch (PackException e1)
            {
                return ret;
            }

            // the body is read whatever status the server returned
            try
            {
                byte eleCnt = pak.getByte();
                if (eleCnt < 2)
                {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }

                if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
                {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                uploadToken.setValue(pak.getString());

                if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
                {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                fkey.setValue(pak.getString());
            }
            catch (PackException e)
            {
                // a broken body only replaces a success status
                if (ret == 0)
                {
                    return -90006;
                }
                return ret;
            }
            return ret;
        }

        /**
         * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
         */
        public int shareImg(String md5, StringResult uploadToken, StringResult fkey)
        {
            return shareImg(md5, uploadToken, fkey, 10000, true);
        }

        public int shareImg(String md5, StringResult uploadToken, StringResult fkey, final int timeout, final boolean replay)
        {
            byte[] reqData = __packShareImg(md5);
            ResponseNode rspNode = invoke("EmailShare", "shareImg", reqData, timeout, replay);
            return __unpackShareImg(rspNode, uploadToken, fkey);
        }

        public boolean async_shareImg(String md5, ShareImgCallback cb)
        {
            return async_shareImg(md5, cb, 10000, true);
        }

        /**
         * Returns what asyncCall returns. The reply reaches cb, not this method.
         */
        public boolean async_shareImg(String md5, ShareImgCallback cb, final int timeout, final boolean replay)
        {
            byte[] reqData = __packShareImg(md5);
            return asyncCall("EmailShare", "shareImg", reqData, cb, timeout, replay);
        }

        public static byte[] __packShareFile(String fileName)
        {
            MessagePacker pak = new MessagePacker();

            // the count byte plus the tag bytes of the 1 arguments
            int packLen = 2;
            packLen += MessagePacker.stringSize(fileName);
            byte[] ret = new byte[packLen];
            pak.setPackBuffer(ret);

            pak.putByte((byte) 1);

            pak.putByte((byte) 3);
            pak.putString(fileName);

            return ret;
        }

        /**
         * A nonzero transport code is returned as it is. Otherwise the reply starts with the
         * server status; a body that can't be read turns a success status into -90006.
         */
        public static int __unpackShareFile(ResponseNode rsp, StringResult uploadToken, StringResult fkey)
        {
            int ret = rsp.getRetcode();
            if (ret != 0)
            {
                return ret;
            }

            MessagePacker pak = new MessagePacker();
            pak.setUnpackBuffer(rsp.getRspdata());

            ret = -90006;
            try
            {
                ret = pak.getInt();
            }
            catch (PackException e1)
            {
                return ret;
            }

            // the body is read whatever status the server returned
            try
            {
                byte eleCnt = pak.getByte();
                if (eleCnt < 2)
                {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }

                if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
                {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                uploadToken.setValue(pak.getString());

                if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
                {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                fkey.setValue(pak.getString());
            }
            catch (PackException e)
            {
                // a broken body only replaces a success status
                if (ret == 0)
                {
                    return -90006;
                }
                return ret;
            }
            return ret;
        }

        /**
         * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
         */
        public int shareFile(String fileName, StringResult uploadToken, StringResult fkey)
        {
            return shareFile(fileName, uploadToken, fkey, 10000, true);
        }

        public int shareFile(String fileName, StringResult uploadToken, StringResult fkey, final int timeout, final boolean replay)
        {
            byte[] reqData = __packShareFile(fileName);
            ResponseNode rspNode = invoke("EmailShare", "shareFile", reqData, timeout, replay);
            return __unpackShareFile(rspNode, uploadToken, fkey);
        }

        public boolean async_shareFile(String fileName, ShareFileCallback cb)
        {
            return async_shareFile(fileName, cb, 10000, true);
        }

        /**
         * Returns what asyncCall returns. The reply reaches cb, not this method.
         */
        public boolean async_shareFile(String fileName, ShareFileCallback cb, final int timeout, final boolean replay)
        {
            byte[] reqData = __packShareFile(fileName);
            return asyncCall("EmailShare", "shareFile", reqData, cb, timeout, replay);
        }
    }

    /**
     * Reply of EmailShareClient.async_shareMail. The status and the values reach process whatever the
     * status, in fresh objects for each reply.
     */
    public static abstract class ShareMailCallback implements ResponseCallback
    {
        protected abstract void process(int retcode, EmailShareRsp rsp);

        @Override
        public void __process(ResponseNode node)
        {
            EmailShareRsp rsp = new EmailShareRsp();
            process(EmailShareClient.__unpackShareMail(node, rsp), rsp);
        }
    }

    /**
     * Reply of EmailShareClient.async_shareImg. The status and the values reach process whatever the
     * status, in fresh objects for each reply.
     */
    public static abstract class ShareImgCallback implements ResponseCallback
    {
        protected abstract void process(int retcode, String uploadToken, String fkey);

        @Override
        public void __process(ResponseNode node)
        {
            StringResult uploadToken = new StringResult();
            StringResult fkey = new StringResult();
            process(EmailShareClient.__unpackShareImg(node, uploadToken, fkey), uploadToken.getValue(), fkey.getValue());
        }
    }

    /**
     * Reply of EmailShareClient.async_shareFile. The status and the values reach process whatever the
     * status, in fresh objects for each reply.
     */
    public static abstract class ShareFileCallback implements ResponseCallback
    {
        protected abstract void process(int retcode, String uploadToken, String fkey);

        @Override
        public void __process(ResponseNode node)
        {
            StringResult uploadToken = new StringResult();
            StringResult fkey = new StringResult();
            process(EmailShareClient.__unpackShareFile(node, uploadToken, fkey), uploadToken.getValue(), fkey.getValue());
        }
    }
}
