// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): a place shared to, named in listener calls.
package cn.sharesdk.framework;

public class Platform {
}
