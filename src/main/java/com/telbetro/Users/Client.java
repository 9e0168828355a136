/*
 * Talks to one fixed FTP server on background threads to list a user's projects, download a whole
 * project into a local folder, and upload files or shapefile sets into nested remote folders. Each
 * operation makes its own FTPClient, logs in with the class constants, and works under a folder
 * named by the login ID and then ProjectFolder. Results go through listener callbacks that run on
 * the worker thread. A downloaded manifest drives the download, which counts progress in bytes
 * plus ten units per folder and retries each failing item once after reconnecting. Each local
 * target is checked against the destination folder before anything is written.
 */
package com.telbetro.Users;

import android.util.Log;
import android.util.Pair;

import com.telbetro.Algorithm.FolderTool;
import com.telbetro.Algorithm.StringTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class Client {

    /**
     * This is the control-channel encoding, so non-ASCII folder names such as ProjectFolder reach
     * the server intact.
     */
    private final static String FtpEncode="utf-8";

    private final static String remoteAddress="files.example";
    private final static int remotePort=5001;
    private final static String ProjectFolder="工程模板";
    private final static String ftpUserName="YOUR_FTP_USER";
    private final static String ftpPassword="YOUR_FTP_PASSWORD";
    /**
     * The value is in milliseconds and is applied as the default, connect and data timeout of
     * every client made here.
     */
    private final static int ftpTimeout=30000;

    /**
     * Reads one remote file from the current working directory into memory. It returns null when
     * the server refuses the transfer or a read fails, and a partial read is dropped because
     * result is set only after the loop ends. Every path past the null check calls
     * completePendingCommand, because the control connection cannot take its next command until
     * the transfer reply is consumed.
     */
    private byte[] downloadFile(FTPClient ftpClient,String remoteFileName){
        InputStream inputStream=null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] result=null;
        try {
            inputStream = ftpClient.retrieveFileStream(remoteFileName);
            if (inputStream == null) {
                return null;
            }
            ftpClient.setRestartOffset(0);
            byte[] btemp = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            int count = 0;
            while ((count = inputStream.read(btemp)) != -1) {
                byteArrayOutputStream.write(btemp, 0, count);
            }
            result = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
        }
        if(byteArrayOutputStream!=null) {
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {
            }
        }
        if(inputStream!=null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        try {
            ftpClient.completePendingCommand();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Callbacks arrive on the worker thread in this order: getProjectList, then getProjectDetails
     * for each folder, then finished. On failure, showMessage comes before finished.
     */
    public interface GetProjectListListener{
        void showMessage(String message);
        void getProjectList(List<String> projectNames);
        void getProjectDetails(int index,byte[]projFile,byte[]thumbFile);
        void finished();
    }

    /**
     * Lists project folders on a new thread. A folder counts only if ".Project" appears after its
     * first character, so "a.Project" is kept and ".Project" alone is not. The name list is
     * delivered first, then each folder's proj.cfg and thumb.jpg by position, and either array may
     * be null.
     */
    public void getProjectList(long loginID,GetProjectListListener getProjectListListener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                FTPClient ftpClient=new FTPClient();
                ftpClient.setDefaultTimeout(ftpTimeout);
                ftpClient.setConnectTimeout(ftpTimeout);
                ftpClient.setDataTimeout(ftpTimeout);
                ftpClient.setControlEncoding(FtpEncode);
                try {
                    ftpClient.connect(remoteAddress, remotePort);
                    ftpClient.setRemoteVerificationEnabled(false);
                    ftpClient.enterLocalPassiveMode();
                    ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                    ftpClient.login(ftpUserName,ftpPassword);
                    if(!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                        throw new Exception("登录失败");
                    }
                    if(!ftpClient.changeWorkingDirectory(String.valueOf(loginID))){
                        throw new Exception("没有用户数据");
                    }
                    if(!ftpClient.changeWorkingDirectory("工程模板")){
                        throw new Exception("工程不存在");
                    }
                    FTPFile[]ftpFileArr=ftpClient.listDirectories();
                    List<String>projects=new ArrayList<>();
                    for(FTPFile ftpFile:ftpFileArr){
                        if(ftpFile.getName().indexOf(".Project")>0) {
                            projects.add(ftpFile.getName());
                        }
                    }
                    getProjectListListener.getProjectList(projects);
                    int index=0;
                    for(String folderName:projects){
                        // A folder that cannot be entered gets no details, but index still
                        // advances so later indices match the list already delivered.
                        if(ftpClient.changeWorkingDirectory(folderName)){
                            byte[]thumbFile=downloadFile(ftpClient,"thumb.jpg");
                            byte[]projFile=downloadFile(ftpClient,"proj.cfg");;
                            // Folder names are relative, so the client must go back to the parent
                            // before it can enter the next sibling.
                            ftpClient.changeToParentDirectory();
                            getProjectListListener.getProjectDetails(index,projFile,thumbFile);
                        }
                        ++index;
                    }
                } catch (Exception e) {
                    getProjectListListener.showMessage(e.getMessage());
                }
                try {
                    ftpClient.logout();
                } catch (Exception e){
                }
                try {
                    ftpClient.disconnect();
                } catch (Exception e){
                }
                // finished runs whether the listing succeeded or not, after the connection is
                // closed.
                getProjectListListener.finished();
            }
        }).start();
    }

    /**
     * isRunning is polled between items and between 1 KB chunks, and returning false stops the
     * download. progress receives the current name and a percentage of the byte total.
     */
    public interface DownloadProjectListener {
        void showMessage(String message);
        void progress(String fileName,int percents);
        void finished(boolean succes);
        boolean isRunning();
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. With base
     * /data/p, the file /data/p/a/../../q becomes /data/q and is rejected. Adding the separator to
     * the prefix stops a sibling such as /data/pq from passing as inside /data/p.
     */
    private static boolean isInsideFolder(String baseFolder, File file) throws IOException {
        String basePath = new File(baseFolder, ".").getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    /**
     * Fetches one manifest item, a pair of remote folder and file name, where an empty name means
     * a folder to create. The local relative path is the part of the remote folder after "/" +
     * ProjectFolder + "/". For "123/" + ProjectFolder + "/a/b" the marker starts at 3,
     * ProjectFolder has four characters, so len is 3 + 4 + 2 = 9 and pathSave is "a/b". Items that
     * would land outside localpath are skipped without error.
     */
    private void downloadFileList(FTPClient ftpClient, String localpath, Pair<String,String>filePair, long total, long[]current, DownloadProjectListener listener)throws Exception{
        int len=filePair.first.indexOf("/"+ProjectFolder+"/")+ProjectFolder.length()+2;
        String pathSave=filePair.first.substring(len);
        if(!filePair.second.isEmpty()){
            String fileName=filePair.second;
            if(!isInsideFolder(localpath, new File(localpath, pathSave+"/"+fileName))){
                return;
            }
            // The remote folder is resolved from the home folder, which the caller re-enters
            // before every item.
            if(!ftpClient.changeWorkingDirectory(filePair.first)){
                throw new Exception("");
            }
            InputStream inputStream=ftpClient.retrieveFileStream(fileName);
            if(inputStream==null){
                throw new Exception("无法读取数据");
            }
            ftpClient.setRestartOffset(0);
            File localFile = new File(new File(localpath, pathSave+"/"+fileName).getAbsolutePath());
            if (localFile.exists()) {
                if(!localFile.isFile()){
                    throw new Exception("无法读取数据");
                }
            }
            // An existing regular file is overwritten, and an existing directory of that name
            // aborts the item. Parent folders are not created here, so the manifest must list each
            // folder before the files inside it.
            FileOutputStream fileOutputStream=new FileOutputStream(localFile);
            byte[] bytes = new byte[1024];
            int c;
            while ((c = inputStream.read(bytes)) != -1) {
                // Stopping mid-file leaves a truncated local file. The streams are still closed
                // and the transfer reply is still read.
                if(!listener.isRunning()){
                    break;
                }
                fileOutputStream.write(bytes, 0, c);
                current[0]+=c;
                // The percentage uses the shared running count: with total 2048 and current 512
                // after this chunk, it reports 25. Multiplying before dividing keeps integer
                // precision.
                listener.progress(fileName, (int) ((current[0]*100)/total));
            }
            fileOutputStream.close();
            inputStream.close();
            // A failed transfer reply throws so the caller can reconnect and retry this item.
            if(!ftpClient.completePendingCommand()){
                throw new Exception("");
            }
        }else{
            String fileName= StringTool.getFileName(filePair.first);
            File localFile= new File(new File(localpath,pathSave).getAbsolutePath());
            if(!isInsideFolder(localpath, localFile)){
                return;
            }
            if (localFile.exists()) {
                if(!localFile.isDirectory()){
                    throw new Exception("无法写入数据");
                }
            }else{
                if(!localFile.mkdir()){
                    throw new Exception("无法写入数据");
                }
            }
            // Each folder adds ten units to the running count.
            current[0]+=10;
            listener.progress(fileName, (int) ((current[0]*100)/total));
        }

    }

    /**
     * Mirrors the current remote directory into localpath recursively. It creates each folder and
     * descends into it, and streams each file to disk with the same progress counting as
     * downloadFileList. Unlike that method, a path outside localpath throws here instead of being
     * skipped.
     */
    private void downloadTask(FTPClient ftpClient, final String localpath,long []current,long total, DownloadProjectListener listener)throws Exception{
        FTPFile[]filesArr=ftpClient.listFiles();
        if(filesArr==null){
            return;
        }
        for(FTPFile file:filesArr){
            if(!listener.isRunning()){
                break;
            }
            if (file.isDirectory()) {
                 File localFile = new File(new File(localpath, file.getName()).getAbsolutePath());
                if(!isInsideFolder(localpath, localFile)){
                    throw new Exception("无法写入数据");
                }
                if (localFile.exists()) {
                     if(!localFile.isDirectory()){
                         throw new Exception("无法写入数据");
                     }
                }else {
                    if(!localFile.mkdir()){
                        throw new Exception("无法写入数据");
                    }
                }
                 current[0]+=10;
                 listener.progress(file.getName(), (int) ((current[0]*100)/total));
                 // The working directory is the recursion state. Returning to the parent
                 // afterwards keeps the next sibling name resolvable.
                 ftpClient.changeWorkingDirectory(file.getName());
                 downloadTask(ftpClient,localFile.getAbsolutePath(),current,total,listener);
                 ftpClient.changeToParentDirectory();
             } else {
                 if(!isInsideFolder(localpath, new File(localpath, file.getName()))){
                     throw new Exception("无法写入数据");
                 }
                 InputStream inputStream=ftpClient.retrieveFileStream(file.getName());
                 if(inputStream==null){
                     throw new Exception("无法读取数据");
                 }
                 ftpClient.setRestartOffset(0);
                 File localFile = new File(new File(localpath, file.getName()).getAbsolutePath());
                 if (localFile.exists()) {
                     if(!localFile.isFile()){
                         throw new Exception("无法读取数据");
                     }
                 }
                 FileOutputStream fileOutputStream=new FileOutputStream(localFile);
                 byte[] bytes = new byte[1024];
                 int c;
                 while ((c = inputStream.read(bytes)) != -1) {
                     if(!listener.isRunning()){
                         break;
                     }
                     fileOutputStream.write(bytes, 0, c);
                     current[0]+=c;
                     listener.progress(file.getName(), (int) ((current[0]*100)/total));
                 }
                 fileOutputStream.close();
                 inputStream.close();
                 ftpClient.completePendingCommand();
             }
        }
    }

    /**
     * Walks the remote tree from the current directory. It appends one pair per directory with an
     * empty name and one per regular file, so each folder comes before its contents. It returns
     * file sizes plus ten per subfolder: a folder with a 100-byte file and a subfolder holding a
     * 50-byte file gives 100 + (50 + 10) = 160. A directory that cannot be entered or left throws,
     * since continuing would list the wrong folder.
     */
    private long calcTaskTotal(FTPClient ftpClient, List<Pair<String,String>>fileLists)throws Exception{
        ftpClient.enterLocalPassiveMode();
        ftpClient.sendNoOp();
        FTPFile[]filesArr=ftpClient.listFiles();
        fileLists.add(new Pair<String, String>(ftpClient.printWorkingDirectory(),""));
        Log.d("test321",ftpClient.printWorkingDirectory()+" + "+ftpClient.getReplyCode()+" + "+filesArr.length);
        long total=0;
        if(filesArr==null){
            return 0;
        }
        Log.d("test321",ftpClient.printWorkingDirectory()+" + "+filesArr.length);
        for(FTPFile file:filesArr){
             if (file.isDirectory()) {
                if(ftpClient.changeWorkingDirectory(file.getName())) {
                    total += calcTaskTotal(ftpClient,fileLists)+10;
                     if(!ftpClient.changeToParentDirectory()){
                         throw new Exception("");
                     }
                }else{
                    throw new Exception("");
                }
             } else {
                 // Entries that are neither directories nor regular files are left out of both the
                 // list and the total.
                 if(file.isFile()) {
                     fileLists.add(new Pair<String, String>(ftpClient.printWorkingDirectory(),file.getName()));
                     total += file.getSize();
                 }
             }
        }
        return total;
    }

    /**
     * Drops any open connection and logs in again. It is used for the first connection and again
     * before a retry. Errors are swallowed, so a failed login shows up only when the next command
     * fails. Binary type and stream mode are set after login so file bytes arrive unchanged.
     */
    private void connectServer(FTPClient ftpClient){
        if(ftpClient.isConnected()){
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
            }
        }
        try {
            ftpClient.connect(remoteAddress, remotePort);
            ftpClient.setRemoteVerificationEnabled(false);
            ftpClient.enterLocalPassiveMode();
            ftpClient.login(ftpUserName,ftpPassword);
            if(!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                throw new Exception("登录失败");
            }
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            ftpClient.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
        } catch (Exception e) {
        }
    }

    /**
     * Downloads a project on a new thread. saveDir is emptied first, then the manifest projectName
     * + ".dat" in the user's project folder lists every folder and file to fetch. finished reports
     * true only if every item completed and the listener still reports running. Any error,
     * including a stop request, goes to showMessage before logout and disconnect.
     */
    public void downloadProject(final int loginID, final String projectName, final String saveDir, DownloadProjectListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                FolderTool.cleanFolder(new File(saveDir));
                FTPClient client =new FTPClient();
                client.setDefaultTimeout(ftpTimeout);
                client.setConnectTimeout(ftpTimeout);
                client.setDataTimeout(ftpTimeout);
                client.setControlEncoding(FtpEncode);
                client.setAutodetectUTF8(true);
                String projectRemoteFolder=String.valueOf(loginID)+"/"+ProjectFolder+"/";
                boolean success=false;
                try {
                    connectServer(client);
                    // The login folder is saved because every item's remote path is relative to
                    // it.
                    String homeFolder=client.printWorkingDirectory();
                    if (client.changeWorkingDirectory(projectRemoteFolder)) {
                        byte[]projectNameBytes=downloadFile(client,projectName+".dat");
                        // A missing or empty manifest stops the download before anything is
                        // fetched.
                        if(projectNameBytes==null||projectNameBytes.length==0){
                            throw new Exception("工程没有刷新无法下载");
                        }
                        List<Pair<String, String>> fileLists = new ArrayList<>();
                        long total=0;
                        // each record: type 0 = folder path, type 1 = file path followed by its size
                        try(ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(projectNameBytes);
                            DataInputStream dataInputStream=new DataInputStream(byteArrayInputStream)){
                            // Reading ends at the end of the data or at an unknown type byte. A
                            // truncated record throws, and the catch below keeps the items already
                            // parsed.
                            while (dataInputStream.available()>0){
                                byte type=dataInputStream.readByte();
                                if(type==0){
                                    fileLists.add(new Pair<String, String>(
                                            projectRemoteFolder+dataInputStream.readUTF(),""));
                                    continue;
                                }
                                if(type!=1){
                                    break;
                                }
                                String filePath=dataInputStream.readUTF();
                                // Only file records add to total. The size follows the path, so
                                // the fields must be read in this order.
                                total += dataInputStream.readLong();
                                fileLists.add(new Pair<String, String>(
                                        projectRemoteFolder + StringTool.getFilePath(filePath),
                                        StringTool.getFileName(filePath)));
                            }
                        } catch (Exception e){
                        }
                        // A manifest with no sizes would leave total at zero, and every percentage
                        // divides by it, so it is raised to one.
                        if (total == 0) {
                            total = 1;
                        }
                        long[] current = new long[1];
                        // lastProgress holds the count as it stood after the last finished item,
                        // so a retry does not count the failed item's bytes twice.
                        long lastProgress = 0;
                        int index = 0;
                        boolean retried = false;
                        while (index < fileLists.size()) {
                            Pair<String, String> fileItem = fileLists.get(index);
                            if (listener.isRunning()) {
                                try {
                                    client.changeWorkingDirectory(homeFolder);
                                    downloadFileList(client, saveDir, fileItem, total, current, listener);
                                    lastProgress = current[0];
                                    index++;
                                    retried = false;
                                } catch (Exception e) {
                                    // A second failure on the same item ends the whole download.
                                    // retried is cleared after each success, so every item gets
                                    // its own single retry.
                                    if (retried) {
                                        throw e;
                                    }
                                    retried = true;
                                    // reconnect and retry the same item once from its starting progress
                                    connectServer(client);
                                    current[0] = lastProgress;
                                }
                            } else {
                                // A stop request aborts with an empty message, and success stays
                                // false.
                                throw new Exception("");
                            }
                        }
                        // The listener is checked again because downloadFileList can stop inside
                        // the last file without throwing.
                        success = listener.isRunning();
                    } else {
                        throw new Exception("无法访问用户文件夹");
                    }
                } catch (Exception e) {
                    listener.showMessage(e.getMessage());
                }
                try {
                    client.logout();
                } catch (Exception e){
                }
                try {
                    client.disconnect();
                } catch (Exception e){
                }
                listener.finished(success);
            }
        }).start();
    }

    /**
     * The upload methods call only showMessage and progress.
     */
    interface UploadFileListener{
        void showMessage(String message);
        void progress(String fileName,int percents);
        void finished();
        boolean isRunning();
    }

    /**
     * Uploads one local file as remoteName into the current remote folder. It returns true only
     * when every step succeeds, and otherwise reports the error to showMessage and returns false.
     * The byte count from available() serves as the size: for 8192 bytes, the first 4096-byte
     * chunk reports 50.
     */
    private boolean updateFile(FTPClient client,String localPath,String remoteName,UploadFileListener listener){
        try{
            InputStream inputStream=new FileInputStream(localPath);
            int totals=inputStream.available();
            byte[] bytes = new byte[4096];
            int count;
            int current=0;
            OutputStream outputStream=client.storeFileStream(remoteName);
            while ((count = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, count);
                current+=count;
                listener.progress(remoteName,(current*100/totals));
            }
            outputStream.close();
            inputStream.close();
            // Consumes the upload's completion reply so the next upload can run on the same
            // control connection.
            client.completePendingCommand();
            return true;
        }catch (Exception e){
            listener.showMessage(e.getMessage());
        }
        return false;
    }

    /**
     * Uploads the .shp, .dbf, .shx and .prj parts of projectFileName from localFolder into nested
     * remote folders. localFolder is joined to the name directly, so it must end with a separator.
     * A numbered suffix keeps existing sets: if "p.shp" exists, "p(1).shp" is tried, then
     * "p(2).shp", and the first free index names all four parts. Only .shp names are compared,
     * case-insensitively, against one listing taken before the search.
     */
    private boolean commitShpData(String[]remoteFolder,String localFolder,String projectFileName,String shpFileName,UploadFileListener listener){
        FTPClient client =new FTPClient();
        client.setDefaultTimeout(ftpTimeout);
        client.setConnectTimeout(ftpTimeout);
        client.setDataTimeout(ftpTimeout);
        client.setControlEncoding(FtpEncode);
        try {
            client.connect(remoteAddress, remotePort);
            client.setRemoteVerificationEnabled(false);
            client.enterLocalPassiveMode();
            client.login(ftpUserName,ftpPassword);
            if(!FTPReply.isPositiveCompletion(client.getReplyCode())) {
                throw new Exception("登录失败");
            }
            client.setFileType(FTP.BINARY_FILE_TYPE);
            for(String folderName:remoteFolder){
                // The result of makeDirectory is ignored because the folder may already exist.
                // Only the change of directory decides success, and each name is created inside
                // the previous one.
                client.makeDirectory(folderName);
                if(!client.changeWorkingDirectory(folderName)){
                    throw new Exception("无法访问用户文件夹");
                }
            }
            FTPFile[]filesArr=client.listFiles();
            int folderIndex=0;
            while (true){
                String indexStr="";
                if(folderIndex!=0) {
                    indexStr="("+String.valueOf(folderIndex)+")";
                }
                String fileName= projectFileName +indexStr+".shp";
                boolean found=false;
                for(FTPFile file:filesArr){
                    if(file.isFile()) {
                        if(fileName.equalsIgnoreCase(file.getName())){
                            found=true;
                            break;
                        }
                    }
                }
                if(!found){
                    String stHouseFileName= localFolder + projectFileName +".shp";
                    String xmlHouseFileName= localFolder + projectFileName +".dbf";
                    String shxHouseFileName= localFolder + projectFileName +".shx";
                    String prjHouseFileName= localFolder + projectFileName +".prj";

                    String serverStHouseFileName= projectFileName +indexStr+".shp";
                    String serverXmlHouseFileName= projectFileName +indexStr+".dbf";
                    String serverShxHouseFileName= projectFileName +indexStr+".shx";
                    String serverPrjHouseFileName= projectFileName +indexStr+".prj";
                    updateFile(client,stHouseFileName,serverStHouseFileName,listener);
                    updateFile(client,xmlHouseFileName,serverXmlHouseFileName,listener);
                    updateFile(client,shxHouseFileName,serverShxHouseFileName,listener);
                    updateFile(client,prjHouseFileName,serverPrjHouseFileName,listener);
                    break;
                }
                ++folderIndex;
            }
            // This message follows the four uploads whatever they returned, and each failed upload
            // has already sent its own message.
            listener.showMessage("成功");
        } catch (Exception e) {
            listener.showMessage(e.getMessage());
        }
        try {
            client.logout();
        } catch (Exception e){
        }
        try {
            client.disconnect();
        } catch (Exception e){
        }
        return false;
    }

    /**
     * Sets up the connection and folders the same way as commitShpData, then uploads each local
     * path under its bare file name into the last remote folder. It neither returns a result nor
     * avoids names that already exist.
     */
    private void commitFileList(String[]remoteFolder,List<String>fileNameList,UploadFileListener listener){
        FTPClient client =new FTPClient();
        client.setDefaultTimeout(ftpTimeout);
        client.setConnectTimeout(ftpTimeout);
        client.setDataTimeout(ftpTimeout);
        client.setControlEncoding(FtpEncode);
        try {
            client.connect(remoteAddress, remotePort);
            client.setRemoteVerificationEnabled(false);
            client.enterLocalPassiveMode();
            client.login(ftpUserName,ftpPassword);
            if(!FTPReply.isPositiveCompletion(client.getReplyCode())) {
                throw new Exception("登录失败");
            }
            client.setFileType(FTP.BINARY_FILE_TYPE);
            for(String folderName:remoteFolder){
                client.makeDirectory(folderName);
                if(!client.changeWorkingDirectory(folderName)){
                    throw new Exception("无法访问用户文件夹");
                }
            }
            for(String fileName:fileNameList){
                updateFile(client,fileName, StringTool.getFileName(fileName),listener);
            }
            listener.showMessage("成功");
        } catch (Exception e) {
            listener.showMessage(e.getMessage());
        }
        try {
            client.logout();
        } catch (Exception e){
        }
        try {
            client.disconnect();
        } catch (Exception e){
        }
    }

    /**
     * The boolean passed to finished tells whether the whole operation succeeded, and isRunning is
     * the caller's way to request a stop.
     */
    public interface UploadProjectListener {
        void showMessage(String message);
        void progress(String fileName,int percents);
        void finished(boolean succes);
        boolean isRunning();
    }
}
