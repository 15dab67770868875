package com.huawei.dlcatalog;

import com.huawei.dlcatalog.util.DatacraftCipherUtil;
import com.huawei.dlcatalog.util.IamAuthInfoUtil;
import com.sun.net.httpserver.HttpServer;

import iam.standin.IamStandIn;

import java.nio.file.Files;

import org.apache.hadoop.conf.Configuration;

// The README's example: plays the host's part (the IAM stand-in, an ECS metadata file), then runs the jobs.
public class Example {
    public static void main(String[] args) throws Exception {
        HttpServer iam = IamStandIn.start();
        try {
            String metadata = "iamUrl=http://127.0.0.1:" + iam.getAddress().getPort()
                + "\nuserDomainId=domain1\nclusterId=cluster1\ndlcatalogIds=catalog1";
            System.setProperty("ecs.metadata.file", Files.writeString(Files.createTempFile("ecs", ""), metadata).toString());
            // false skips Hadoop's default resources, so only the key set below is present.
            Configuration conf = new Configuration(false);
            conf.set("dlcatalog.security.token", "user-token");
            var info = IamAuthInfoUtil.getIamAuthInfo(conf);
            IamAuthInfoUtil.checkArgsToken(new Object[] {info});
            System.out.println(info.getAuthInfo());
        } finally {
            iam.stop(0);
        }
        String cipherText = DatacraftCipherUtil.encrypt(args[0]);
        System.out.println(cipherText + " -> " + DatacraftCipherUtil.decrypt2String(cipherText));
    }
}
