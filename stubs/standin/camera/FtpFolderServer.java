// Stand-in for the thermal camera's FTP server: serves a folder of sample files with Apache FtpServer.
package standin.camera;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FileSystemFactory;
import org.apache.ftpserver.ftplet.FileSystemView;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.filesystem.nativefs.NativeFileSystemFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;

/**
 * The camera's FTP server over a folder: one user (login {@link CameraStandIn#FTP_USER}) whose
 * root is the folder, with read and write (the app deletes files it has downloaded). The folders
 * the camera reports (ThumbnailImage, ThumbnailVideo, SourceImage, SourceVideo, IrgdVideo) are
 * made in it when missing. Some models make the app put {@code /mnt} or {@code /mnt/udisk} before
 * those paths, as on the camera's own disk; such paths name the same folders here.
 */
final class FtpFolderServer {
    static final String[] FOLDERS = {
            "ThumbnailImage", "ThumbnailVideo", "SourceImage", "SourceVideo", "IrgdVideo"};

    private final FtpServer server;

    FtpFolderServer(String host, int port, File folder) throws FtpException {
        for (String name : FOLDERS) {
            File dir = new File(folder, name);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new FtpException("cannot create " + dir);
            }
        }
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress(host);
        listenerFactory.setPort(port);
        serverFactory.addListener("default", listenerFactory.createListener());

        BaseUser user = new BaseUser();
        user.setName(CameraStandIn.FTP_USER);
        user.setPassword(CameraStandIn.FTP_PASSWORD);
        user.setHomeDirectory(folder.getAbsolutePath());
        List<Authority> authorities = Collections.singletonList(new WritePermission());
        user.setAuthorities(authorities);
        serverFactory.getUserManager().save(user);
        serverFactory.setFileSystem(new MountFileSystemFactory(new NativeFileSystemFactory()));
        server = serverFactory.createServer();
    }

    void start() throws FtpException {
        server.start();
    }

    void stop() {
        server.stop();
    }

    /** Removes a leading /mnt/udisk or /mnt from an absolute, normalised path. */
    static String unmount(String path) {
        for (String prefix : new String[]{"/mnt/udisk", "/mnt"}) {
            if (path.equals(prefix)) {
                return "/";
            }
            if (path.startsWith(prefix + "/")) {
                return path.substring(prefix.length());
            }
        }
        return path;
    }

    /** The absolute, normalised form of a path given in a working directory. */
    static String resolve(String cwd, String path) {
        String full = path.startsWith("/") ? path : cwd + "/" + path;
        ArrayDeque<String> parts = new ArrayDeque<>();
        for (String part : full.split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                parts.pollLast();
            } else {
                parts.addLast(part);
            }
        }
        return "/" + String.join("/", parts);
    }

    /** The native file system, with the camera's mount prefixes taken off the paths. */
    private static final class MountFileSystemFactory implements FileSystemFactory {
        private final FileSystemFactory nativeFactory;

        MountFileSystemFactory(FileSystemFactory nativeFactory) {
            this.nativeFactory = nativeFactory;
        }

        @Override
        public FileSystemView createFileSystemView(User user) throws FtpException {
            final FileSystemView view = nativeFactory.createFileSystemView(user);
            return new FileSystemView() {
                /** The working directory as the client sees it, mount prefix included. */
                private String cwd = "/";

                @Override
                public FtpFile getHomeDirectory() throws FtpException {
                    return view.getHomeDirectory();
                }

                @Override
                public FtpFile getWorkingDirectory() throws FtpException {
                    return view.getWorkingDirectory();
                }

                @Override
                public boolean changeWorkingDirectory(String dir) throws FtpException {
                    String path = resolve(cwd, dir);
                    if (!view.changeWorkingDirectory(unmount(path))) {
                        return false;
                    }
                    cwd = path;
                    return true;
                }

                @Override
                public FtpFile getFile(String file) throws FtpException {
                    return view.getFile(unmount(resolve(cwd, file)));
                }

                @Override
                public boolean isRandomAccessible() throws FtpException {
                    return view.isRandomAccessible();
                }

                @Override
                public void dispose() {
                    view.dispose();
                }
            };
        }
    }
}
