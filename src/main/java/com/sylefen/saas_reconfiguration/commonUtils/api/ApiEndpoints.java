/*
 * Builds the HTTP addresses of a server's endpoints as plain strings, from host values read out of
 * the system properties saas.host and saas.platform.host when the class is initialized. Most
 * getters append a fixed path to getFrontApiUrl, which joins currentHost and /front on every call,
 * so whatever switchHost last left in currentHost shows up in later results. The message and
 * streaming getters build on the two platform host fields instead, which switchHost never touches.
 * servicesPageUrl is the one address computed once, in the static initializer, and it keeps the
 * host it saw then. Near the end, a block of getters forwards to earlier ones under other names,
 * followed by a few that add paths of their own.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api;

/**
 * Holds only static state and static methods. The host fields and the public page fields are
 * shared by the whole process, so a switchHost call made anywhere changes what every later caller
 * of a /front or /wx getter receives.
 */
public final class ApiEndpoints {
/**
 * Public and non-final, so any class can reassign it, and every later read anywhere sees the new
 * name.
 */
public static String trustStoreName = "cacerts";

    /**
     * Read once at class initialization: System.getProperty returns the saas.host value if one is
     * set, else the https default, so setting the property later has no effect here. This is the
     * only host field that switchHost changes, and it prefixes both getFrontApiUrl and the /wx
     * page getters.
     */
    private static String currentHost = System.getProperty("saas.host", "https://learn.example");

    /**
     * One of the two values switchHost picks between. It reads the same property and default as
     * currentHost, so the first switchHost call compares two equal strings and takes the
     * studyHttpsHost branch.
     */
    private static String studyHttpHost = System.getProperty("saas.host", "https://learn.example");

    /**
     * The annotation silences an IDE inspection that would suggest turning this field into a
     * local. The field is read only inside switchHost, as the value assigned when currentHost
     * equals studyHttpHost.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static String studyHttpsHost = System.getProperty("saas.host", "https://learn.example");

    /**
     * Base of the message-front addresses, read once from saas.platform.host with the http
     * default. switchHost never touches it, so appCheckInUrl and the inbox getters keep this host
     * even after the study host is toggled.
     */
    private static String platformHost = System.getProperty("saas.platform.host", "http://services.example");

    /**
     * Reads the same property and default as platformHost but feeds only getStreamingApiUrl. The
     * message addresses and the streaming addresses therefore start on the same host, and each
     * follows its own field from then on.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static String platformStreamHost = System.getProperty("saas.platform.host", "http://services.example");

    /**
     * Public, non-final and filled in once by the static block below. A later switchHost leaves it
     * on the host it saw at initialization, whereas getHelpPageUrl and memberCurrencyPageUrl
     * rebuild their addresses from currentHost on every call.
     */
    public static String servicesPageUrl;

    static {
        servicesPageUrl = currentHost + "/wx/services.html";
    }

    /**
     * Chooses the new host by equals, not by identity. If currentHost equals studyHttpHost it
     * becomes studyHttpsHost; otherwise it becomes studyHttpHost. Because the field is static, the
     * change applies to every caller, and servicesPageUrl, which was computed earlier, does not
     * follow it.
     */
    public static void switchHost() {
        currentHost = currentHost.equals(studyHttpHost) ? studyHttpsHost : studyHttpHost;
    }

    /**
     * Returns the field as it stands after any switchHost calls. The /front and /wx getters read
     * this same value at the moment they are called.
     */
    public static String getCurrentHost() {
        return currentHost;
    }


    public static String getHelpPageUrl() {
        return currentHost + "/wx/help.html";
    }

    private static String getFrontApiUrl() {
        // Plain concatenation with no slash handling: a saas.host value ending in a slash would
        // produce a double slash before front in every address built here.
        return currentHost + "/front";
    }

    private static String getMessageFrontUrl() {
        return platformHost + "/message-front";
    }

    private static String getStreamingApiUrl() {
        return platformStreamHost + "/streaming";
    }

    /**
     * 获取首页布局
     * 请求类型：post
     * 请求参数：version:版本号
     */
    public static String getFirstPageUrl() {
        return getFrontApiUrl() + "/newSvcconf/firstPage";
    }


    /**
     * 获取版本号
     * 请求类型：post
     * 请求参数：version:版本号
     */
    public static String getVersionQueryUrl() {
        // The address is the same whatever version is sent; the V2 in the path is fixed text, so
        // moving to another server version means editing this string.
        return getFrontApiUrl() + "/version/queryVersionV2";
    }

    /**
     * 获得讲师列表
     * 请求类型：post/get
     * 请求参数：key_words : 匹配的关键词,可为空, page : 页码
     * per_page : 每页对象数
     */
    public static String getTeacherListUrl() {
        // The paging values page and per_page are not part of the address, so one string serves
        // every page and the caller supplies them in each request.
        return getFrontApiUrl() + "/teacher/list";
    }

    /**
     * 获取讲师信息
     * 请求类型：post
     * 请求参数：teacher_id : 讲师Id
     */
    public static String getTeacherDetailUrl() {
        return getFrontApiUrl() + "/teacher/detail";
    }

    /**
     * 讲师的主题列表
     * 请求类型：post/get
     * 请求参数：teacher_id 讲师id
     */
    public static String getTeacherTopicalListUrl() {
        return getFrontApiUrl() + "/teacher/topical/list";
    }

    /**
     * 讲师的课程列表
     * 请求类型：post/get
     * 请求参数：teacher_id讲师id
     */
    public static String getTeacherCourseListUrl() {
        return getFrontApiUrl() + "/teacher/course/list";
    }

    /**
     * 某个讲师下的讲师信息列表
     * 请求类型：post/get
     * 请求参数：teacher_id：讲师id, page : 页码, per_page : 每页对象数
     */
    public static String getTeacherMessageListUrl() {
        // Shares the /teacher/message prefix with getTeacherPostCommentUrl and
        // deleteTeacherMessageCommentUrl, so moving that prefix on the server means editing all
        // three strings.
        return getFrontApiUrl() + "/teacher/message/listV2";
    }

    /**
     * 发表信息评论
     * 请求类型：post/get
     * 请求参数：teacher_id：发表评论的讲师Id，subject：评论内容标题，content：内容
     */
    public static String getTeacherPostCommentUrl() {
        return getFrontApiUrl() + "/teacher/message/postComment";
    }


    /**
     * 获取能力图谱所有分类
     * 请求类型：post/get
     * 请求参数：userID：用户id
     */
    public static String getCompetencyClassListUrl() {
        return getFrontApiUrl() + "/search/getCompetencyClassLs";
    }

    /**
     * 判断用户是否有课程能力图谱权限
     * 请求类型：post/get
     * 请求参数：userID：用户id；courseID：课程id
     */
    public static String getJudgeCourseAuthUrl() {
        return getFrontApiUrl() + "/search/judgeUserCompcyCourseAuth";
    }

    /**
     * 判断用户是否有该能力图谱权限
     * 请求类型：post/get
     * 请求参数：userID：用户id；classID：类别id
     */
    public static String getJudgeCompetencyAuthUrl() {
        return getFrontApiUrl() + "/search/judgeUserCompcyAuth";
    }

    /**
     * 根据能力图谱分类获取能力图谱列表
     * 请求类型：post/get
     * 请求参数：classID：类别id
     */
    public static String getCompetencyListByClassUrl() {
        return getFrontApiUrl() + "/search/getCompetencyLsByCompyClassId";
    }

    /**
     * 根据标签获取课程列表
     * 请求类型：post/get
     * 请求参数：tags：标签
     */
    public static String getCompetencyClassCourseListUrl() {
        // Takes tags like searchCourseListUrl further down, but the path differs:
        // getCompyClassCourseLs here against searchCourseLs there.
        return getFrontApiUrl() + "/search/getCompyClassCourseLs";
    }


    /**
     * 推荐给部门的课程列表
     * 请求类型：post/get
     * 请求参数：
     * 返回json：
     * topicals：精品课程
     */
    public static String getSuggestTopicalListUrl() {
        return getFrontApiUrl() + "/newTopical/getSuggestTopicalLs";
    }

    /**
     * 热门线上分栏的课程列表
     * 请求类型：post/get
     * 请求参数：
     */
    public static String getColumnCourseListUrl() {
        // The .action suffix is part of the path string. Some getters carry it and some do not, so
        // a new neighbour must copy the exact suffix the server expects.
        return getFrontApiUrl() + "/newBasicCourse/getColumnCourseLs.action";
    }

    /**
     * 更多推荐给部门的课程列表
     * 请求类型：post/get
     * 请求参数：
     * 返回json：
     * topicals：精品课程
     */
    public static String getMoreSuggestTopicalListUrl() {
        return getFrontApiUrl() + "/newTopical/getMoreSuggestTopicalLs";
    }

    /**
     * 栏目的列表
     * 请求类型：post/get
     * 请求参数：
     */
    public static String getColumnListUrl() {
        return getFrontApiUrl() + "/newBasicCourse/getColumnLs.action";
    }

    /**
     * 最新课程的列表
     * 请求类型：post/get
     * 请求参数：
     * 返回json：
     * columns：线上分栏
     */
    public static String getNewestColumnsUrl() {
        return getFrontApiUrl() + "/newTopical/getNewestColumns";
    }

    /**
     * 课程栏目的课程活动列表
     * 请求类型：post/get
     * 请求参数：columnId：栏目id
     */
    public static String getActivityListUrl() {
        // Uses the /basicCourse prefix, not /newBasicCourse like getColumnCourseListUrl and
        // getColumnListUrl above; the two prefixes are distinct server paths.
        return getFrontApiUrl() + "/basicCourse/getActivityLs.action";
    }

    /**
     * 课程活动的课程列表
     * 请求类型：post/get
     * 请求参数：actId：活动id(课程栏目id）
     */
    public static String getCourseListUrl() {
        return getFrontApiUrl() + "/basicCourse/getCourseLs.action";
    }

    public static String getRecommendCourseListUrl() {
        // The three undocumented /basicCourse getters here follow the same pattern: getFrontApiUrl
        // at call time plus a fixed path, with no suffix.
        return getFrontApiUrl() + "/basicCourse/getRecommendCourseList";
    }

    public static String payCoursePointsUrl() { // 积分兑换课程
        return getFrontApiUrl() + "/basicCourse/payCoursePoints";
    }

    public static String checkRecommendUrl() {
        return getFrontApiUrl() + "/basicCourse/checkRecommend";
    }

    /**
     * 课程详情
     * 请求类型：post/get
     * 请求参数：courseId ：课程Id
     */
    public static String getCourseDetailUrl() {
        return getFrontApiUrl() + "/basicCourse/getCourseDetail.action";
    }

    /**
     * 课程星级
     * 请求类型：post/get
     * 请求参数：courseId ：课程id，score:1~5的评分
     */
    public static String markStarUrl() {
        // Lives under /studyCommon rather than /basicCourse, the same prefix as collectUrl and
        // cancelCollectUrl further down.
        return getFrontApiUrl() + "/studyCommon/markStar";
    }

    /**
     * 获取课程章节信息
     * 请求类型：post/get
     * 请求参数：courseId ：课程id
     */
    public static String getCourseSectionInfoUrl() {
        return getFrontApiUrl() + "/basicCourse/getCourseSectionInfo";
    }

    /**
     * 获取章节的多个课程
     * 请求类型：post/get
     * 请求参数：courseId ：课程id，sectionId :章节id
     */
    public static String getSectionCoursesUrl() {
        return getFrontApiUrl() + "/basicCourse/getSectionCourses";
    }

    /**
     * 搜索全部主题
     * 请求类型：post/get
     * 请求参数：searchValue：搜索值；orderBy：排序条件
     *_searchKey：搜索关键字，其中使用-代替空格，比如商务-人际，获取这两个标签搜索到的课程和主题
     */
    public static String searchTopicalListUrl() {
        return getFrontApiUrl() + "/newTopical/searchTopicalLs.action";
    }

    /**
     * 完成课程
     * 请求类型：post/get
     * 请求参数：courseId ：课程id
     */
    public static String htmlCourseShowUrl() {
        return getFrontApiUrl() + "/basicCourse/htmlCourseShow.action";
    }

    /**
     * 用户课程评分
     * 请求类型：post/get
     * 请求参数：courseId：课程Id
     * score:课程评分1-5
     */
    public static String userAppraiseUrl() {
        // Returns exactly the same string as userAppraiseActionUrl below; both resolve to
        // /front/basicCourse/userAppraise.action.
        return getFrontApiUrl() + "/basicCourse/userAppraise.action";
    }

    /**
     * 课程评论列表
     * 请求类型：post/get
     * 请求参数：courseId:课程Id
     */
    public static String getCourseCommentListUrl() {
        // Under /newBasicCourse, while the comment-posting and deleting getters for courses use
        // /basicCourse.
        return getFrontApiUrl() + "/newBasicCourse/getCommentLs";
    }


    /**
     * 阅读课程加分（已完成课程）
     * 请求类型：post/get
     * 请求参数：courseId：课程Id
     * form parameters:
     * 复习课程（是否此课程为复习课程，isReview：1/0）
     */
    public static String markCourseReadedUrl() {
        return getFrontApiUrl() + "/basicCourse/%s/markCourseReaded.action";
    }

    /**
     * 使用学分
     * 请求类型：post/get
     * 请求参数：courseId：课程Id
     */
    public static String spendCoinUrl() {
        // Shares /virtualCoin with offerCoinUrl and myAvailableCoinUrl; all three follow
        // currentHost at call time.
        return getFrontApiUrl() + "/virtualCoin/spendCoin4Object";
    }

    /**
     * 精编课程详情
     * 请求类型：post/get
     * 请求参数：topicalId:精编课程id
     */
    public static String getTopicalDetailUrl() {
        // The three /newTopical detail and stage getters differ only in their last segment.
        return getFrontApiUrl() + "/newTopical/getTopicalDetail";
    }

    /**
     * 阶段信息
     * 请求类型：post/get
     * 请求参数：stageId:阶段id
     */
    public static String getTopicalStageInfoUrl() {
        return getFrontApiUrl() + "/newTopical/getTopicalStageInfo";
    }

    /**
     * 阶段课程列表
     * 请求类型：post/get
     * 请求参数：stageId:阶段id
     */
    public static String getTopicalStageCoursesUrl() {
        return getFrontApiUrl() + "/newTopical/getTopicalStageCourses";
    }



    /**
     * 课程收藏
     * 请求类型：post
     * 请求参数：courseId 或topicalId:课程Id或主题Id
     */
    public static String collectUrl() {
        // collectUrl and cancelCollectUrl share the /studyCommon prefix and differ only in their
        // last segment.
        return getFrontApiUrl() + "/studyCommon/collect";
    }

    /**
     * 取消课程收藏
     * 请求类型：post
     * 请求参数：courseId 或topicalId:课程Id或主题Id
     */
    public static String cancelCollectUrl() {
        return getFrontApiUrl() + "/studyCommon/cancelCollect";
    }

    /**
     * 搜索获取课程/主题评论数
     * 请求类型：post/get
     * 请求参数：key_words : 关键字
     * 如果不为空多个关键字以空格隔开，例如“组织计划”
     * page : 页码
     * per_page : 每页对象数
     * 返回json：
     * topical_search_result：
     * page : number, per_page : number,
     * total_page : number, total_rows : number, list : topical...
     */
    public static String searchCommentNumUrl() {
        // The searchMorest getters share /front/search/searchMorest followed by a different
        // suffix. searchAppraiseListUrl near the end returns the Star variant's address.
        return getFrontApiUrl() + "/search/searchMorestCommentNum";
    }


    /**
     * 搜索获取课程/主题收藏数
     * 请求类型：post/get
     * 请求参数：ids：课程/主题id数组；type：标识 0：课程  1：主题
     */
    public static String searchFavoriteNumUrl() {
        return getFrontApiUrl() + "/search/searchMorestFavoriteNum";
    }

    /**
     * 搜索获取课程/主题学分/分数
     * 请求类型：post/get
     * 请求参数：ids:课程/主题id数组；type: 标识 0：课程  1：主题
     */
    public static String searchAppraiseUrl() {
        return getFrontApiUrl() + "/search/searchMorestAppraise";
    }

    /**
     * 搜索获取课程/主题星级
     * 请求类型：post/get
     * 请求参数：ids:课程/主题id数组；type: 标识 0：课程  1：主题
     */
    public static String searchMorestStarUrl() {
        return getFrontApiUrl() + "/search/searchMorestStar";
    }

    /**
     * 根据标签搜索课程
     * 请求类型：post/get
     * 请求参数：tags：标签
     */
    public static String searchCourseListUrl() {
        return getFrontApiUrl() + "/search/searchCourseLs";
    }

    /**
     * 判断能力图谱关联课程和栏目课程是否拥有权限
     * 请求类型：post/get
     * 请求参数：userID：用户id；competencyID：能力图谱id
     */
    public static String getComyAndColumnCourseInfoUrl() {
        return getFrontApiUrl() + "/search/getComyAndColumnCourseInfo";
    }

    ///////////////以下为精品课程的相关接口
    /**
     * 分类列表
     */
    public static String getClassOrSeriesListUrl() {

        // The three getters here sit under /newTopical, like getTopicalDetailUrl, and are built at
        // call time.
        return getFrontApiUrl() + "/newTopical/getClassOrSeriesLs";
    }
    /**
     * 系列列表
     */
    public static String getSeriesListWithTopicalPageUrl() {

        return getFrontApiUrl() + "/newTopical/getSeriesLsWithTopicalPage";
    }
    /**
     * 系列内课程列表
     */
    public static String getSeriesTopicalListUrl() {

        return getFrontApiUrl() + "/newTopical/getSeriesTopicalLs";
    }

    /////以下为任务关卡的相关接口
    /**
     * 获取默认任务关卡
     *   请求类型：post/get
     请求参数：无
     */
    public static String getMyDefaultGameUrl() {
        // The /game getters mix suffixes: this one and startGameUrl end in .action, while the
        // others do not.
        return getFrontApiUrl() + "/game/getMyDefaultGame.action";
    }
    /**
     * 获取已参加的过的任务关卡详情
     *   请求类型：post/get
     请求参数：无
     */
    public static String getGameDetailUrl() {
        return getFrontApiUrl() + "/game/%s/getGameDetail";
    }

    /**
     * 根据时间获取我的任务列表
     *   请求类型：post/get
     请求参数：beginDate：”20160101“  endDate：”20160120“
     */
    public static String getMyGamesUrl() {
        return getFrontApiUrl() + "/game/getMyGamesV2";
    }
    /**
     * 获取下一关
     *   请求类型：post/get
     请求参数：gameId：关卡id
     */
    public static String getNextQuestUrl() {
        return getFrontApiUrl() + "/game/getNextQuest";
    }
    /**
     * 开始关卡
     *   请求类型：post/get
     请求参数：gameId：关卡id
     返回json：
     question：下一关内容
     completedQuestionItems：已通关的关卡列表（含摘要）
     */
    public static String startGameUrl() {
        return getFrontApiUrl() + "/game/startGame.action";
    }
    /**
     * 获取关卡内容
     *   请求类型：post/get
     请求参数：gameId：关卡id，questionId:关卡节点id,referenceId:活动id  referenceType:1:线下培训，2作战演习3线上分栏
     */
    public static String getQuestContentUrl() {
        // The New suffix is fixed path text. questContentForDownloadUrl further down reaches a
        // separate /game path for the same kind of content.
        return getFrontApiUrl() + "/game/getQuestContentNew";
    }

    /**
     * 保存学习结果 (关卡内容一道题数据提交)
     *   请求类型：post/get
     请求参数：gameId：任务id questionId:关卡id answerValue:答案item的id数组（有先后顺序）
     */
    public static String saveQuestResultUrl() {
        return getFrontApiUrl() + "/game/saveQuestResult";
    }

    /**
     * 获取关卡学习结果(关卡学习结果数据方法）
     *   请求类型：post/get
     请求参数：gameId：任务id questionId:关卡id
     */
    public static String getQuestResultUrl() {
        return getFrontApiUrl() + "/game/getQuestResultNew";
    }

    ////// 以下为课程评论相关需求
    //课程详情页评论贴接口
    public static String publishCommentUrl() {
        return getFrontApiUrl() + "/basicCourse/publishComment";
    }
    //课程赞踩
    public static String userAppraiseActionUrl() {
        // Identical in value to userAppraiseUrl; callers using either name reach the same address.
        return getFrontApiUrl() + "/basicCourse/userAppraise.action";
    }
    //提交课程值得分享和课程活动的评论赞踩
    public static String postAwesomeToCommentUrl() {
        return getFrontApiUrl() + "/discussSubject/postAwesomeToComment";
    }

    /**
     * 精灵圈
     */
    //Returns groups subscribed by current user
    public static String myAllGroupsUrl() {
        // The community listing getters up to myPostedSubjectsUrl sit under /front/community.
        // orgSubjectsUrl near the end forwards to myPostedSubjectsUrl.
        return getFrontApiUrl() + "/community/myAllGroups";
    }

    //Returns all hot subjects in different groups
    public static String allHotSubjectsUrl() {
        return getFrontApiUrl() + "/community/listAllHotSubjects";
    }

    //Returns all subjects admin has posted in different groups
    public static String myPostedSubjectsUrl() {
        return getFrontApiUrl() + "/community/myPostedSubjects";
    }


    /**
     * 登陆
     */
    //马上联络登陆
    public static String loginMncUrl() {
        // smsLoginUrl near the end forwards here, and loginUrl forwards to loginUnpUrl below, so
        // both aliases change with these strings.
        return getFrontApiUrl() + "/login/mnc";
    }

    //用户名密码登陆
    public static String loginUnpUrl() {
        return getFrontApiUrl() + "/login/unp";
    }


    /**
     * 重置密码
     */
    public static String sendCheckNumUrl() {
        // The registration getters use /register, while the password-reset getters that follow use
        // /resPwd; each path is fixed text.
        return getFrontApiUrl() + "/register/sendCheckNum";
    }

    /** 提交注册信息 (the registration form's items, as a JSON body) */
    public static String submitRegisterUrl() {
        return getFrontApiUrl() + "/register/submitRegister";
    }

    public static String checkCheckNumUrl() {
        // verifyMobileUrl near the end returns this same address.
        return getFrontApiUrl() + "/resPwd/checkCheckNum";
    }

    //准备获取短信验证码
    public static String checkMobileGetCheckNumUrl() {
        return getFrontApiUrl() + "/resPwd/checkMobileAndGetCheckNum";
    }

    public static String resetPasswordUrl() {
        return getFrontApiUrl() + "/resPwd/resetPassword";
    }

    public static String userPwdUrl() {
        // changePasswordUrl near the end forwards here. The path sits under /user rather than
        // /resPwd like its neighbours.
        return getFrontApiUrl() + "/user/pwdto";
    }

    public static String resetPwdOnnUrl() {
        return getFrontApiUrl() + "/resPwd/resetPwdonn";
    }

    /**
     * 获取任务主页任务列表
     * 请求类型：post/get
     * 请求参数：【可加分页】
     */
    public static String getTasksUrl() {
        // taskListUrl and taskDetailUrl near the end forward to this getter and the next.
        return getFrontApiUrl() + "/task/getTasks";
    }


    /**
     * 获取任务主页节点列表
     * 请求类型：post/get
     * 请求参数：【可加分页】
     */
    public static String getTaskDetailUrl() {
        return getFrontApiUrl() + "/task/getTaskDetail";
    }

    /**
     * 返回任务节点列表
     * 请求类型：post/get
     * 请求参数：taskId :任务Id,【可加分页】
     */
    public static String getTaskItemsUrl() {
        return getFrontApiUrl() + "/task/getTaskItems";
    }

    /**
     * 在某个帖子里回复帖子
     * 请求类型：post
     * 请求参数：subjectId,content,imageAids,videoAids,audioAids,attachmentAids
     */
    public static String postSubjectUrl() {
        // Under /discussGroup, while replies to discussion subjects elsewhere go through
        // /discussSubject/postComment.
        return getFrontApiUrl() + "/discussGroup/postSubject";
    }

    /**
     * 完成某个任务节点
     * 请求类型：post
     * 请求参数：taskItemId 任务节点Id
     */
    public static String finishTaskItemUrl() {
        return getFrontApiUrl() + "/task/finishTaskItem";
    }

    //马上联络快速登陆
    public static String quickLoginMncUrl() {
        // Extends the /login/mnc path of loginMncUrl with an extra quick segment:
        // /front/login/quick/mnc.
        return getFrontApiUrl() + "/login/quick/mnc";
    }

    //登陆页面，请求短信验证码接口(安全版)
    public static String askCheckNumSafeUrl() {
        return getFrontApiUrl() + "/login/askForCheckNumSafe";
    }

    //获取模块配置
    public static String moduleConfigUrl() {
        return getFrontApiUrl() + "/newSvcconf/moduleConfig";
    }

    public static String allNewSubjectsUrl() { // 主题列表
        // The community and discussSubject getters from here to postAwesomeToSubjectUrl each add
        // one fixed path to the /front prefix; V3 and other version tags are literal text.
        return getFrontApiUrl() + "/community/listAllNewSubjects";
    }

    public static String myAttendedSubjectsUrl() {// 我参与的主题
        return getFrontApiUrl() + "/community/myAttendedSubjects";
    }

    public static String myReplySubjectsUrl() { // 我的回复主题
        return getFrontApiUrl() + "/community/myReplySubjects";
    }

    public static String subjectByInviteUserUrl() {// 邀请用户形式查询查询主题列表
        return getFrontApiUrl() + "/community/subjectByInviteUser";
    }

    public static String searchSubjectUrl() { // 搜索主题
        return getFrontApiUrl() + "/community/searchSubject";
    }

    public static String subjectNewDetailUrl() { // 主题帖子
        return getFrontApiUrl() + "/discussSubject/newDetail";
    }

    public static String subjectAwesomeUsersUrl() { // 点赞者
        return getFrontApiUrl() + "/discussSubject/awesomeUserOfSubject";
    }

    public static String availableGroupsUrl() { // 查询可修改小组
        return getFrontApiUrl() + "/community/queryAvailableGroups";
    }

    public static String subjectCommentsUrl() { // 主题回复
        return getFrontApiUrl() + "/discussSubject/commentsOfSubjectV3";
    }

    public static String postSubjectCommentUrl() { // 回复
        return getFrontApiUrl() + "/discussSubject/postComment";
    }

    public static String postAwesomeToSubjectUrl() { // 点赞
        return getFrontApiUrl() + "/discussSubject/postAwesomeToSubject";
    }


    public static String offerCoinUrl() { // 赠送学分
        return getFrontApiUrl() + "/virtualCoin/offerCoin4Object";
    }

    public static String myAvailableCoinUrl() { // 我的学分
        return getFrontApiUrl() + "/virtualCoin/getMyAvailableValue";
    }

    public static String memberCurrencyPageUrl() { // 学分页面
        return currentHost + "/wx/member-currency.html";
    }

    public static String deleteSubjectUrl() { // 删除话题
        return getFrontApiUrl() + "/discussGroup/deleteSubject";
    }

    public static String quitGroupUrl() { // 退出小组
        return getFrontApiUrl() + "/discussGroup/quit";
    }

    public static String joinGroupUrl() { // 加入小组
        return getFrontApiUrl() + "/discussGroup/join";
    }

    /**
     * 讯息资讯
     */
    public static String getNewsUrl() { // 资讯列表
        // titleListUrl near the end returns this same address.
        return getFrontApiUrl() + "/information/getNews";
    }

    public static String newsShowUrl() { // 资讯详情
        return getFrontApiUrl() + "/information/news/show";
    }

    /**
     * 培训班课程
     */
    public static String writeCourseHistoryUrl() { // 写线上课程学习记录
        // courseItemStateUrl near the end forwards here.
        return getFrontApiUrl() + "/classes/writeUserCourseHistory";
    }

    public static String trainingClassDescUrl() { // 培训班的描述
        return getFrontApiUrl() + "/classes/queryTrainingClasseDesc";
    }

    public static String signListUrl() { // 考勤签到
        return getFrontApiUrl() + "/classes/statistics/sign/list";
    }

    public static String stageListUrl() { // 学习培训
        // This and currentUserStageUrl end in a fixed /v2 segment, while the sign statistics
        // getters around them have none.
        return getFrontApiUrl() + "/classes/statistics/stage/list/v2";
    }

    public static String currentUserStageUrl() { // 学习进度当前用户
        return getFrontApiUrl() + "/classes/statistics/stage/currentUser/v2";
    }

    public static String currentUserSignUrl() { // 当前用户签到
        return getFrontApiUrl() + "/classes/statistics/sign/currentUser";
    }

    public static String signUserListUrl() { // 签到用户列表
        // signRecordsUrl near the end forwards here.
        return getFrontApiUrl() + "/classes/statistics/sign/userList";
    }


    /**
     * 个人中心
     */
    public static String bindMobileUrl() {
        return getFrontApiUrl() + "/personalCenter/bindMobile";
    }

    public static String myInfoUrl() {
        return getFrontApiUrl() + "/personalCenter/myInfo";
    }

    public static String myStudyHistoryByDayUrl() { // 学习记录
        return getFrontApiUrl() + "/personalCenter/myStudyHistoryByDay";
    }

    public static String myStudyIdsHistoryUrl() { // 已学课程
        return getFrontApiUrl() + "/personalCenter/myStudyIdsHistory";
    }

    public static String myFavoritedCoursesUrl() { // 收藏课程
        return getFrontApiUrl() + "/personalCenter/myFavoritedCourses";
    }

    public static String myFavoritedSubjectUrl() { // 收藏主题
        return getFrontApiUrl() + "/personalCenter/myFavoritedSubject";
    }

    public static String aboutUsUrl() { // 关于我们
        return getFrontApiUrl() + "/personalCenter/aboutUsV2";
    }

    public static String mobileIndexUrl() { // 移动端首页
        return getFrontApiUrl() + "/mobile/index.html";
    }

    public static String updateMyInfoUrl() { // 修改个人信息
        return getFrontApiUrl() + "/personalCenter/updateMyInfo";
    }

    public static String myPersonGroupUrl() { // 我的分组
        return getFrontApiUrl() + "/personalCenter/getMyPersonGrp";
    }

    public static String myStudyStatisticsUrl() { // 学习统计
        return getFrontApiUrl() + "/personalCenter/myStudyStatistics";
    }

    public static String user3rdStudyStatisticsUrl() { // 某个用户的学习统计
        return getFrontApiUrl() + "/personalCenter/user3rdStudyStatistics";
    }

    public static String deptHierarchyUrl() { // 部门名
        // The personalCenter getters here all follow currentHost at call time; myInfoUrl and
        // userInfoUrl near the end reach different paths.
        return getFrontApiUrl() + "/personalCenter/deptHierarchyLs";
    }

    public static String myRankingUrl() { // 我的学习排名
        return getFrontApiUrl() + "/personalCenter/myRanking";
    }

    public static String rankingChartUrl() { // 排名列表
        return getFrontApiUrl() + "/personalCenter/rankingChart";
    }
// ------------------------------------------------------------

    /**
     * 在线客服
     */
    public static String getSobotChatUrl() { // 在线客服
        // A fixed absolute address, built from neither host field, so the system properties and
        // switchHost never change it.
        return "http://www.sobot.com/chat/h5/index.html";
    }

    /**
     * 调查问卷
     */

    public static String startNewExamUrl() { // 开始考试
        return getFrontApiUrl() + "/exam/startNewExamV2";
    }

    public static String findExamResultsUrl() { // 考试结果
        // The exam getters use /exam; the cp/cpq ones that follow use /cpCpq, and cpCpqItemUrl
        // near the end uses /cpq.
        return getFrontApiUrl() + "/exam/findExamResultVos";
    }

    public static String latestQuestionsUrl() { // 最新的问题
        return getFrontApiUrl() + "/exam/findLatestQuestionsByActivityId";
    }

    public static String cpCpqListUrl() { // cp/cpq列表
        return getFrontApiUrl() + "/cpCpq/queryCpCpqList";
    }

    public static String cpCpqUserReportUrl() { // cp/cpq用户报告
        return getFrontApiUrl() + "/cpCpq/queryCpCpqUserReport";
    }

    public static String cpCpqUserAdviseUrl() { // cp/cpq详细内容
        return getFrontApiUrl() + "/cpCpq/queryCpCpqUserAdvise";
    }

    public static String shareCpResultUrl() { // cpCpq分享
        return getFrontApiUrl() + "/appShare/generateShareUrlOfCpResult";
    }

    public static String generateShareUrl() { // 课程分享
        // Under /appShare, like shareCpResultUrl above; both are built from currentHost at call
        // time.
        return getFrontApiUrl() + "/appShare/generateShareUrl";
    }

    public static String cpCpqClassUrl() { // cp/cpq分类
        return getFrontApiUrl() + "/cpCpq/queryCpCpqClass";
    }

    public static String cpCpqUserAllResultUrl() { // cp/cpq用户全部结果
        return getFrontApiUrl() + "/cpCpq/queryCpCpqUserAllResult";
    }

    public static String startCpCpqExamUrl() { // 开始考试
        return getFrontApiUrl() + "/cpCpq/startNewExam";
    }

    public static String submitCpCpqExamUrl() { // 提交考试
        return getFrontApiUrl() + "/cpCpq/submitExamWithQuestions";
    }

    public static String cpCpqDetailUrl() { // cp/cpq详情
        return getFrontApiUrl() + "/cpCpq/queryCpCpqDetail";
    }

    public static String cpCpqHistoryReportUrl() { // 历史报告
        return getFrontApiUrl() + "/cpCpq/queryCpCpqHistoryReport";
    }

    public static String cpCpqComResultUrl() { // 最新结果的报告
        return getFrontApiUrl() + "/cpCpq/queryCpCpqComResult";
    }

    public static String cpCpqUserExamAdviseUrl() { // 历史考试的报告
        return getFrontApiUrl() + "/cpCpq/queryCpCpqUserExamAdvise";
    }


    public static String hasPurviewUrl() { //是否有课程权限
        return getFrontApiUrl() + "/basicCourse/hasPurview";
    }

    public static String trainingClassInfoUrl() { //培训班详情
        return getFrontApiUrl() + "/classes/queryTrainingClassInfo";
    }


    //order,roundId==null,return唯一的未通关的关，有则通关。再无，则false（目前只针对logistics用）
    public static String firstedPageQuestInfoUrl() {
        return getFrontApiUrl() + "/game/getQuestFirstedPageInfoNew";
    }

    // order,howMuchIntegral,stageId,topicalId,roundId
    public static String roundVoByIdUrl() {
        return getFrontApiUrl() + "/game/getRoundVoById";
    }

    //课程公告信息
    public static String classNoticesUrl() {
        return getFrontApiUrl() + "/classes/queryNotices";
    }

    //获取考试
    public static String examActivityByIdUrl() {
        return getFrontApiUrl() + "/exam/findExamActivityById";
    }

    public static String myUser3rdInfoUrl() { // 个人信息
        return getFrontApiUrl() + "/personalCenter/myUser3rdInfo";
    }

    //获取培训班的用户人员
    public static String classStudentsUrl() {
        return getFrontApiUrl() + "/classes/getStudents";
    }


    //课程教室(0)--历史课程记录列表
    public static String signedHistoryUrl() {
        return getFrontApiUrl() + "/classes/querySignedHistory";
    }
    //课程教室(2)--加入班级

    public static String joinTrainingClassesUrl() {
        return getFrontApiUrl() + "/classes/joinTrainingClasses";
    }

    // 发帖编辑
    public static String updateSubjectUrl() {
        return getFrontApiUrl() + "/discussGroup/updateSubject";
    }

    // 灵感激发列表
    public static String classRecommendMindsUrl() {
        // The /courseitem paths are lower-case text, such as classrecendminds, and have to match
        // the server exactly; commentUrl near the end forwards to postCommentToSubjectUrl in this
        // group.
        return getFrontApiUrl() + "/courseitem/classrecendminds";
    }

    // 灵感详情列表
    public static String classRecommendMindsBySubjectUrl() {
        return getFrontApiUrl() + "/courseitem/classrecendmindsBySubjectId";
    }

    // 标志课程为线下课程已读取接口
    public static String markOffLineCourseReadedUrl() {
        return getFrontApiUrl() + "/basicCourse/markOffLineCourseReaded";
    }


    // 创建提问接口
    public static String createClassQuestionUrl() {
        return getFrontApiUrl() + "/courseitem/createclassquestion";
    }

    // v2灵感回复内容
    public static String subjectCommentsV2Url() {
        return getFrontApiUrl() + "/courseitem/getCommentsOfSubjectV2";
    }

    // v2回复接口
    public static String postCommentToSubjectUrl() {
        return getFrontApiUrl() + "/courseitem/postCommentToSubject";
    }

    /*
    -----------------------------------------------------------------------------------------------
     活动相关
     */
    public static String allActivityUrl() { // 获取所有活动
        // The activity getters here share /front/activityManage; finishActivityUrl and
        // userActivityPassedUrl differ from the list getters only in their last segment.
        return getFrontApiUrl() + "/activityManage/getAllActivity";
    }

    public static String myAttendActivityUrl() { // 获取我参与过的活动
        return getFrontApiUrl() + "/activityManage/getMyAttendActivity";
    }

    public static String activityDetailUrl() { // 获取活动详情
        return getFrontApiUrl() + "/activityManage/getActivityDetail";
    }

    public static String activityOfObjectUrl() { // 获取学习活动获得的积分
        return getFrontApiUrl() + "/activityManage/getActivityOfObject";
    }

    public static String finishActivityUrl() { // 完成作战演习
        return getFrontApiUrl() + "/activityManage/finishActivity";
    }

    public static String advPageUrl() { // 广告图片列表
        return getFrontApiUrl() + "/activityManage/getAdvPage";
    }

    public static String userActivityPassedUrl() { // 判断用户是否完成了指定活动
        return getFrontApiUrl() + "/activityManage/getUserActivityWhetherPassed";
    }

    public static String colleagueListInGroupUrl() { // 同事圈同组下的同事列表
        return getFrontApiUrl() + "/discussSubject/getColleagueListInGroup";
    }

    /*
    -----------------------------------------------------------------------------------------------
     MQ抽奖相关
     */
    public static String awardOfLoginUrl() { // 登录抽奖
        // The award getters share /front/awardActivityManage; checkAwardResultUrl and
        // awardResultUrl differ only by their check prefix.
        return getFrontApiUrl() + "/awardActivityManage/getAwardOfLogin";
    }

    public static String awardOfObjectUrl() { // 刮奖、砸蛋、摇奖抽奖
        return getFrontApiUrl() + "/awardActivityManage/getAwardOfObject";
    }

    public static String awardHistoryUrl() { // 抽奖记录
        return getFrontApiUrl() + "/awardActivityManage/getAwardHistory";
    }

    public static String awardGroupUrl() { // 奖品组
        return getFrontApiUrl() + "/awardActivityManage/getAwardGroup";
    }

    public static String awardResultUrl() { // 获取某次抽奖具体奖励信息
        return getFrontApiUrl() + "/awardActivityManage/getAwardResult";
    }

    public static String checkAwardResultUrl() { // 抽奖前检查是否抽过奖
        return getFrontApiUrl() + "/awardActivityManage/checkAwardResult";
    }


    // 雷震子在线搜索
    public static String queryLibraryBySearchUrl() { // 雷震子搜索
        // The celebrity getters, including the column group near the end, all sit under
        // /front/celebrity.
        return getFrontApiUrl() + "/celebrity/queryLibraryBySearch";
    }

    //列名分类
    public static String celebrityClassifyUrl() { // 雷震子分类
        return getFrontApiUrl() + "/celebrity/getClassify";
    }

    // 雷震子详细和库内列表
    public static String celebrityDetailLibraryUrl() { // 雷震子库
        return getFrontApiUrl() + "/celebrity/getDetailLibraryVo";
    }

    public static String celebrityPraiseUrl() { // 雷震子点赞
        return getFrontApiUrl() + "/celebrity/praise";
    }

    public static String celebrityShareUrl() { // 雷震子分享
        return getFrontApiUrl() + "/celebrity/share";
    }

    public static String cancelCelebrityShareUrl() { // 雷震子取消分享
        return getFrontApiUrl() + "/celebrity/cancelShare";
    }
    //materialCollect
    public static String materialCollectUrl() { // 素材收藏
        return getFrontApiUrl() + "/celebrity/getMaterialCollect";
    }

    /*
    -----------------------------------------------------------------------------------------------
     人物百科
     */
    public static String queryCelebrityUrl() { // 查询我的素材库
        return getFrontApiUrl() + "/celebrity/queryCelebrity";
    }

    public static String markLibraryReadedUrl() { // 阅读计时
        return getFrontApiUrl() + "/celebrity/markLibraryReaded";
    }

    public static String markOffLineLibraryReadedUrl() { // 离线标记已阅读
        return getFrontApiUrl() + "/celebrity/markOffLineLibraryReaded";
    }

    public static String deleteLibraryUrl() { // 删除素材
        return getFrontApiUrl() + "/celebrity/deleteLibrary";
    }

    public static String createLibraryUrl() { // 添加素材
        return getFrontApiUrl() + "/celebrity/createLibrary";
    }

    /*
    ------------------------------------------------------------------------------------------------
    任务关卡相关
     */
    public static String getTaskItemByIdUrl() { // 查看任务关卡内容
        // Shares /task with getTasksUrl and finishTaskItemUrl; the form getters just below use the
        // same prefix.
        return getFrontApiUrl() + "/task/getTaskItemById";
    }

    public static String postTaskItemUrl() { // 完成任务关卡内容
        return getFrontApiUrl() + "/task/postTaskItem";
    }


    public static String uploadAudioUrl() {
        return getFrontApiUrl() + "/discussGroup/uploadAudio";
    }

    public static String getTaskItemFormUrl() {
        return getFrontApiUrl() + "/task/getTaskItemForm";
    }

    public static String saveTaskItemFormUrl() {
        return getFrontApiUrl() + "/task/saveTaskItemForm";
    }

    /**
     * Differs from submitCpCpqExamUrl only in its prefix, /exam against /cpCpq, and from
     * submitExamV2Url only in the V2 suffix.
     */
    public static String submitExamWithQuestionsUrl() {
        return getFrontApiUrl() + "/exam/submitExamWithQuestions";
    }

    public static String postVoteSubjectUrl() {
        return getFrontApiUrl() + "/discussGroup/postVoteSubject";
    }

    public static String groupBriefUrl() { // 小组介绍
        return getFrontApiUrl() + "/community/briefOfGroup";
    }

    public static String examQuestionsByActivityUrl() { // 根据活动获取问卷调查题目
        return getFrontApiUrl() + "/exam/findQuestionsByActivityId";
    }


    /**
     * 素材库相关
     */
    public static String signForUploadMaterialUrl() {
        // The two /ossAuth getters return the address only; request values such as a storage
        // bucket name are sent separately.
        return getFrontApiUrl() + "/ossAuth/signForUploadMaterial";
    }

    //  string bucketName 阿里上存储空间名,list<page> pagekey  Page资源的key
    public static String assumeRoleAuthorizationUrl() {
        return getFrontApiUrl() + "/ossAuth/getAssumeRoleAuthorization";
    }

    /**
     * 意见反馈
     */
    public static String reportProblemUrl() {
        return getFrontApiUrl() + "/report/problem";
    }

    /**
     * 获取训战营是否开启
     */
    public static String orgUserUrl() { // 是否主线培训
        // orgUserUrl and orgConfigQueryUrl share the same trailing comment but reach different
        // paths: /personalCenter/getOrgUser and /orgConfig/query.
        return getFrontApiUrl() + "/personalCenter/getOrgUser";
    }

    public static String orgConfigQueryUrl() { // 是否主线培训
        return getFrontApiUrl() + "/orgConfig/query";
    }

    public static String classSignListUrl() { // 主线培训考勤
        return getFrontApiUrl() + "/classes/sign/list";
    }

    public static String signInByUserUrl() { // 根据用户考勤
        return getFrontApiUrl() + "/classes/signByUser";
    }

    public static String ignoreSignByUserUrl() { // 根据用户取消考勤
        return getFrontApiUrl() + "/classes/sign/ignoreByUser";
    }

    /**
     * 培训提醒
     */
    public static String appCheckInUrl() {
        return getMessageFrontUrl() + "/v1/appCheckIn/android";
    }

    public static String pickUpNotificationUrl() {
        return getMessageFrontUrl() + "/v1/messageInbox/pickUpNotification";
    }

    public static String pickUpRedPointUrl() {
        return getMessageFrontUrl() + "/v1/messageInbox/pickUpRedPoint";
    }

    public static String schoMpAccessTokenUrl() {
        // Despite the message in its path, this goes through getFrontApiUrl, so it follows
        // currentHost rather than platformHost.
        return getFrontApiUrl() + "/message/schoMPAccessToken";
    }

    public static String rongCloudTokenUrl() {
        return getFrontApiUrl() + "/user/rongCloudToken";
    }

    public static String schoSpAccessTokenUrl() {
        return getFrontApiUrl() + "/user/schoSPAccessToken";
    }

    /**
     * 新直播相关
     */
    public static String streamingClientConnectUrl() {
        return getStreamingApiUrl() + "/client/connect";
    }

    public static String streamingReconnectUrl() {
        return getStreamingApiUrl() + "/record/reconnect";
    }

    public static String streamingChangeUrl() {
        return getStreamingApiUrl() + "/record/change";
    }

    /**
     * The live getters from here on use the /front host, not the streaming one; only the three
     * getters above use platformStreamHost.
     */
    public static String liveListUrl() {
        return getFrontApiUrl() + "/liveManager/getLiveList";
    }

    public static String liveDetailUrl() {
        return getFrontApiUrl() + "/liveManager/getLiveDetail";
    }

    public static String hotLiveUrl() {
        return getFrontApiUrl() + "/liveManager/getHotLive";
    }

    public static String myLiveUserDetailUrl() {
        return getFrontApiUrl() + "/liveManager/getMyLiveUserDetail";
    }

    public static String liveUserDetailUrl() {
        return getFrontApiUrl() + "/liveManager/getLiveUserDetail";
    }

    public static String liveListOfUserUrl() {
        return getFrontApiUrl() + "/liveManager/getLiveListOfLiveUser";
    }

    public static String applyLiveUserUrl() {
        return getFrontApiUrl() + "/liveManager/applyForLiveUser";
    }

    public static String myFollowListUrl() {
        return getFrontApiUrl() + "/liveManager/myFollowList";
    }

    public static String followLiveUserUrl() {
        return getFrontApiUrl() + "/liveManager/follow";
    }

    public static String cancelFollowUrl() {
        return getFrontApiUrl() + "/liveManager/cancelFollow";
    }

    public static String myLiveDetailUrl() {
        return getFrontApiUrl() + "/liveManager/getMyLiveDetail";
    }

    public static String saveLiveToTrailerUrl() {
        return getFrontApiUrl() + "/liveManager/saveLiveToTrailer";
    }

    public static String updateLiveUrl() {
        return getFrontApiUrl() + "/liveManager/updateLive";
    }

    public static String deleteLiveUrl() {
        return getFrontApiUrl() + "/liveManager/deleteLive";
    }

    public static String startLiveUrl() {
        return getFrontApiUrl() + "/liveManager/startLive";
    }

    public static String finishLiveUrl() {
        return getFrontApiUrl() + "/liveManager/finishLive";
    }

    public static String reservationLiveUrl() {
        return getFrontApiUrl() + "/liveManager/reservation";
    }

    public static String cancelReservationUrl() {
        return getFrontApiUrl() + "/liveManager/cancelReservation";
    }

    public static String joinChatRoomUrl() {
        // The chatRoom getters sit under /front/chatRoom, separate from /liveManager.
        return getFrontApiUrl() + "/chatRoom/joinChatRoom";
    }

    public static String quitChatRoomUrl() {
        return getFrontApiUrl() + "/chatRoom/quitChatRoom";
    }

    public static String addGagUserUrl() {
        return getFrontApiUrl() + "/chatRoom/addGagUser";
    }

    public static String rollbackGagUserUrl() {
        return getFrontApiUrl() + "/chatRoom/rollbackGagUser";
    }

    public static String queryGagUserUrl() {
        return getFrontApiUrl() + "/chatRoom/queryGagUser";
    }

    public static String queryUserByUuidUrl() {
        return getFrontApiUrl() + "/chatRoom/queryUserByUuid";
    }

    public static String entryLiveUrl() {
        return getFrontApiUrl() + "/liveManager/entryLive";
    }

    public static String entryPlaybackLiveUrl() {
        return getFrontApiUrl() + "/liveManager/entryPlaybackLive";
    }

    public static String quitLiveUrl() {
        return getFrontApiUrl() + "/liveManager/quitLive";
    }

    public static String watchCountUrl() {
        return getFrontApiUrl() + "/liveManager/getWatchCount";
    }

    public static String checkLiveStateUrl() {
        return getFrontApiUrl() + "/liveManager/checkLiveState";
    }

    public static String uploadLiveResourceByOssUrl() {
        // The liveResource getters share /front/liveResource and differ only in their last
        // segment.
        return getFrontApiUrl() + "/liveResource/uploadByOssUrl";
    }

    public static String liveResourceCourseListUrl() {
        return getFrontApiUrl() + "/liveResource/getCourseList";
    }

    public static String listMyLiveResourceUrl() {
        return getFrontApiUrl() + "/liveResource/listMyResource";
    }

    public static String liveMessageBeforeStartUrl() {
        return getFrontApiUrl() + "/liveManager/getLiveMessageBeforeStart";
    }

    public static String startLiveAfterCheckUrl() {
        return getFrontApiUrl() + "/liveManager/startLiveAfterCheck";
    }

    public static String liveSimpleInfoUrl() {
        return getFrontApiUrl() + "/liveManager/getLiveSimpleInfo";
    }

    public static String changeLiveResourceUrl() {
        return getFrontApiUrl() + "/liveResource/changeResource";
    }

    /**
     * 积分与我的评论
     */
    public static String myIntegralLastDayUrl() {
        // The myComment getters below nest one level deeper, under /personalCenter/myComment.
        return getFrontApiUrl() + "/personalCenter/myIntegralLastDay";
    }

    public static String myCourseCommentsUrl() {
        return getFrontApiUrl() + "/personalCenter/myComment/courseComments";
    }

    public static String mySubjectCommentsUrl() {
        return getFrontApiUrl() + "/personalCenter/myComment/subjectComments";
    }

    public static String myClassCommentsUrl() {
        return getFrontApiUrl() + "/personalCenter/myComment/classComments";
    }

    /**
     * 阅读课程心跳
     */
    public static String readCourseCheckInUrl() {
        // Under /heartBeat, a prefix no other getter here uses.
        return getFrontApiUrl() + "/heartBeat/readCourseCheckIn";
    }

    /**
     * 我的电子证书
     */
    public static String myCertificateUrl() {
        return getFrontApiUrl() + "/personalCenter/myCertificate";
    }

    //证书详情
    public static String certificateDetailUrl() {
        return getFrontApiUrl() + "/certificate/getDetail";
    }

    //原生化之线上课程
    public static String sectionCourseUrl() {

        return getFrontApiUrl() + "/basicCourse/sectionCourse";
    }

    /*----------------------------------------------------------------------------------*/
    /*--------------------------------积分系统-------------------------------------------*/
    /*----------------------------------------------------------------------------------*/
    //个人中心积分概要信息
    public static String myIntegralBriefUrl() {
        // integralBriefUrl near the end forwards here.
        return getFrontApiUrl() + "/personalCenter/myIntegralBriefInfo";
    }
    //当天获得积分
    public static String integralRewardsUrl() {
        return getFrontApiUrl() + "/personalCenter/integralRewards";
    }//积分账目明细

    public static String integralAccountingDetailUrl() {
        // The only integral getter with a trailing /v2 segment.
        return getFrontApiUrl() + "/personalCenter/myIntegralAccountingDetail/v2";
    }//月度积分统计账目
    public static String integralAccountingMonthlyUrl() {
        return getFrontApiUrl() + "/personalCenter/myIntegralAccountingMonthly";
    }//同部门人员本月月旦积分排名
    public static String integralRanksUrl() {
        return getFrontApiUrl() + "/personalCenter/integralRanks";
    }//积分规则
    public static String integralRulesUrl() {
        return getFrontApiUrl() + "/personalCenter/integralRules";
    }


    /**
     * 签到教室
     */
    public static String signInTrainingClassUrl() { // 教室签到
        // Under /classes, while the later classroom getters use /classDefine, /classSign,
        // /classLesson, /classQna and /classNotice.
        return getFrontApiUrl() + "/classes/signInTrainingClass";
    }

    public static String joinClassUrl() { // 加入教室
        return getFrontApiUrl() + "/classDefine/joinClass";
    }

    public static String classActiveDateUrl() { // 阶段
        return getFrontApiUrl() + "/classDefine/classActiveDate";
    }

    public static String classEventRefListUrl() { // 教室处理
        return getFrontApiUrl() + "/classDefine/classEventRefList";
    }

    public static String gftkUrl() { // 教室获取token
        // The path is /user/gftk, under the same /user prefix as rongCloudTokenUrl and
        // userInfoUrl.
        return getFrontApiUrl() + "/user/gftk";
    }

    public static String userSignDateUrl() { // 用户签到记录
        return getFrontApiUrl() + "/classSign/userSignDate";
    }

    public static String userSignDetailUrl() { // 用户的签到记录
        return getFrontApiUrl() + "/classSign/userSignDetail";
    }

    public static String classSignStatisticsUrl() { // 签到统计
        return getFrontApiUrl() + "/classSign/classSignStatistics";
    }

    public static String classSignUserUrl() { // 签到内容列表
        return getFrontApiUrl() + "/classSign/classSignUser";
    }

    public static String classDetailUrl() { // 教室详情
        return getFrontApiUrl() + "/classDefine/classDetail";
    }

    public static String resourceDetailUrl() { // 资源详情
        return getFrontApiUrl() + "/classLesson/resourceDetail";
    }

    public static String userSignDateMoreUrl() { // 更多签到日期
        return getFrontApiUrl() + "/classSign/userSignDateMore";
    }

    public static String signInClassByWifiUrl() { // 教室签到
        return getFrontApiUrl() + "/classSign/signInClassByWifi";
    }

    public static String signInClassUrl() { // 教室签到
        // The string differs from signInClassByWifiUrl only by the missing ByWifi part.
        // signInByWifiUrl further down returns the same address as signInClassByWifiUrl.
        return getFrontApiUrl() + "/classSign/signInClass";
    }

    public static String queryQuestionListUrl() { // 提问列表
        return getFrontApiUrl() + "/classQna/queryQuestionList";
    }

    public static String postQuestionUrl() { // 提交提问
        return getFrontApiUrl() + "/classQna/postQuestion";
    }

    public static String postVoteQuestionUrl() { // 提交投票提问
        return getFrontApiUrl() + "/classQna/postVoteQuestion";
    }

    public static String questionDetailUrl() { // 提问详情
        return getFrontApiUrl() + "/classQna/questionDetail";
    }

    public static String classQnaCommentsUrl() { // 提问详情评论
        return getFrontApiUrl() + "/classQna/commentsOfSubjectV2";
    }

    public static String postClassQnaCommentUrl() { // 提问详情评论发表列表
        return getFrontApiUrl() + "/classQna/postComment";
    }

    public static String postAwesomeToClassCommentUrl() { // 提问详情评论点赞列表
        return getFrontApiUrl() + "/classQna/postAwesomeToComment";
    }

    public static String queryClassNoticeUrl() { // 最新通知列表
        return getFrontApiUrl() + "/classNotice/queryNotice";
    }

    public static String eventResListUrl() { // 事件列表
        return getFrontApiUrl() + "/classLesson/eventResList";
    }

    public static String myClassListUrl() { // 我的教室列表
        return getFrontApiUrl() + "/classDefine/myClassList";
    }

    public static String allowJoinClassListUrl() { // 教室列表
        return getFrontApiUrl() + "/classDefine/allowJoinClassList";
    }

    public static String searchClassListUrl() { // 搜索教室列表
        return getFrontApiUrl() + "/classDefine/searchClassList";
    }

    public static String classDateCourseUrl() { // 课程详情
        return getFrontApiUrl() + "/classDefine/classDateCourse";
    }

    public static String checkRoleUrl() { // 检测角色
        return getFrontApiUrl() + "/classDefine/checkRole";
    }

    public static String classEventListUrl() { // 教室事件列表
        return getFrontApiUrl() + "/classDefine/classEventList";
    }

    public static String resFinishUrl() { // 资源完成
        return getFrontApiUrl() + "/classLesson/resFinish";
    }

    public static String searchWifiSignUrl() { // 查询wifi签到
        return getFrontApiUrl() + "/classSign/searchWifiSign";
    }

    public static String deleteQuestionUrl() { // 删除问题
        return getFrontApiUrl() + "/classQna/deleteQuestion";
    }

    public static String classUserListUrl() { // 成员列表
        return getFrontApiUrl() + "/classDefine/classUserList";
    }

    public static String classCourseListUrl() { // 课程列表
        return getFrontApiUrl() + "/classDefine/classCourseList";
    }

    public static String classStudyStatisticsUrl() { // 教室学习统计阶段
        return getFrontApiUrl() + "/classLesson/classStudyStatistics";
    }

    public static String classStudyEventStatisticsUrl() { // 教室学习事件统计
        return getFrontApiUrl() + "/classLesson/classStudyEventStatistics";
    }

    public static String userStudyStatisticsUrl() { // 用户学习统计阶段
        return getFrontApiUrl() + "/classLesson/userStudyStatistics";
    }

    public static String userStudyEventStatisticsUrl() { // 用户学习事件统计
        return getFrontApiUrl() + "/classLesson/userStudyEventStatistics";
    }

    public static String signInByWifiUrl() { // 根据wifi签到
        // Identical in value to signInClassByWifiUrl: both resolve to
        // /front/classSign/signInClassByWifi.
        return getFrontApiUrl() + "/classSign/signInClassByWifi";
    }

    public static String courseExamUrl() {
        return getFrontApiUrl() + "/basicCourse/getCourseExam";
    }


    public static String submitExamV2Url() { // v2提交考试
        return getFrontApiUrl() + "/exam/submitExamWithQuestionsV2";
    }

    public static String checkJoinStateUrl() { // 判断用户是否在班级内
        return getFrontApiUrl() + "/classDefine/checkJoinState";
    }

    //--------------------------------
    public static String taskRecordNewThreeUrl() { // 三个的任务
        // The six queryNewThreeRecord getters share their last segment and differ only in the
        // message prefix before it.
        return getFrontApiUrl() + "/messageTaskRecord/queryNewThreeRecord";
    }

    public static String classRecordNewThreeUrl() { // 三个教室
        return getFrontApiUrl() + "/messageClassRecord/queryNewThreeRecord";
    }

    public static String workRecordNewThreeUrl() { // 3个工作记录
        return getFrontApiUrl() + "/messageWorkRecord/queryNewThreeRecord";
    }

    public static String liveRecordNewThreeUrl() { // 发布直播记录
        return getFrontApiUrl() + "/messageLiveRecord/queryNewThreeRecord";
    }

    public static String noticeRecordNewThreeUrl() { // 三个公告中
        return getFrontApiUrl() + "/messageNoticeRecord/queryNewThreeRecord";
    }

    public static String contactRecordNewThreeUrl() { // 三个联系人能进行的
        return getFrontApiUrl() + "/messageContactRecord/queryNewThreeRecord";
    }

    public static String questContentForDownloadUrl() { // 下载用的关卡内容
        return getFrontApiUrl() + "/game/getQuestContentForDownload";
    }

    public static String myGamesByIdUrl() { // 根据id获取我的关卡
        return getFrontApiUrl() + "/game/getMyGamesById";
    }

    public static String deleteDiscussCommentUrl() { // 删除主题帖子评论
        return getFrontApiUrl() + "/discussSubject/deleteComment";
    }

    public static String deleteCourseItemCommentUrl() { // 删除灵感激发评论
        return getFrontApiUrl() + "/courseitem/deleteComment";
    }

    public static String deleteClassQnaCommentUrl() { // 删除提问评论
        return getFrontApiUrl() + "/classQna/deleteComment";
    }

    public static String deleteTeacherMessageCommentUrl() { // 删除老师讲话评论
        return getFrontApiUrl() + "/teacher/message/deleteComment";
    }

    public static String deleteBasicCourseCommentUrl() { // 删除线上课程评论
        return getFrontApiUrl() + "/basicCourse/deleteComment";
    }

    public static String queryExamLibraryUrl() { // 获取训练题库
        return getFrontApiUrl() + "/exam/queryExamLibraryList";
    }

    public static String bestExamResultUrl() { // 最佳考试结果
        return getFrontApiUrl() + "/exam/bestExamResult";
    }

    public static String queryExamResultUrl() { // 查询考试结果
        return getFrontApiUrl() + "/exam/queryExamResult";
    }

    public static String pauseLiveUrl() { // 暂停直播
        return getFrontApiUrl() + "/liveManager/pauseLive";
    }

    /**
     * CRT
     */
    public static String crtUrl() {
        return getFrontApiUrl() + "/crt/t";
    }

    /**
     * 公文
     */
    public static String appsListUrl() {
        // The workbench getters share /front/workbench. Many of them are also reachable through
        // the shorter alias names near the end, such as appList for this one.
        return getFrontApiUrl() + "/workbench/getAppsList";
    }

    public static String appsFormUrl() {
        return getFrontApiUrl() + "/workbench/getAppsForm";
    }

    public static String submitAppsInfoUrl() {
        return getFrontApiUrl() + "/workbench/submitAppsInfo";
    }

    public static String myReceiveListUrl() {
        return getFrontApiUrl() + "/workbench/getMyReceiveList";
    }

    public static String mySubmitListUrl() {
        return getFrontApiUrl() + "/workbench/getMySubmitList";
    }

    public static String appsInfoUrl() {
        return getFrontApiUrl() + "/workbench/getAppsInfo";
    }

    public static String workbenchCommentListUrl() {
        return getFrontApiUrl() + "/workbench/getCommentList";
    }

    public static String submitWorkbenchCommentUrl() {
        return getFrontApiUrl() + "/workbench/submitComment";
    }

    public static String replyWorkbenchCommentUrl() {
        return getFrontApiUrl() + "/workbench/replyComment";
    }

    public static String recallAppsInfoUrl() {
        return getFrontApiUrl() + "/workbench/recallAppsInfo";
    }

    public static String submitScoreUrl() {
        return getFrontApiUrl() + "/workbench/submitScore";
    }

    public static String submitRefuseUrl() {
        return getFrontApiUrl() + "/workbench/submitRefuse";
    }

    public static String scoreUserListUrl() {
        return getFrontApiUrl() + "/workbench/getScoreUserList";
    }

    public static String structureUrl() {
        return getFrontApiUrl() + "/workbench/getStructure";
    }

    public static String recentContactUrl() {
        return getFrontApiUrl() + "/workbench/getRecentContact";
    }

    public static String departmentInfoUrl() {
        return getFrontApiUrl() + "/workbench/getDepartmentInfo";
    }

    public static String structureUsersUrl() {
        return getFrontApiUrl() + "/workbench/getStructureUsers";
    }

    public static String searchUserUrl() {
        return getFrontApiUrl() + "/workbench/searchUser";
    }

    public static String selectedUsersUrl() {
        return getFrontApiUrl() + "/workbench/getSelectedUsers";
    }

    public static String readUserListUrl() {
        return getFrontApiUrl() + "/workbench/getReadUserList";
    }

    public static String ccUserListUrl() {
        return getFrontApiUrl() + "/workbench/getCcUserList";
    }

    public static String mySubmitResultUrl() {
        return getFrontApiUrl() + "/workbench/getMySubmitResult";
    }

    public static String rankUrl() {
        return getFrontApiUrl() + "/workbench/getRank";
    }

    public static String submitUserRankUrl() {
        return getFrontApiUrl() + "/workbench/getSubmitUserRank";
    }

    /**
     * 栏目课程相关接口
     */
    public static String topColumnListUrl() {
        // These column getters are aliased near the end: columnInfo, columnItems, columnSearch,
        // extraColumns and stageInfo each forward to one of them.
        return getFrontApiUrl() + "/celebrity/topColumnLs";
    }

    public static String columnClassifyListUrl() {
        return getFrontApiUrl() + "/celebrity/columnClassifyLs";
    }

    public static String columnListUrl() {
        return getFrontApiUrl() + "/celebrity/columnLs";
    }

    public static String columnDetailUrl() {
        return getFrontApiUrl() + "/celebrity/columnDetailVo";
    }


    public static String columnStageListUrl() {
        return getFrontApiUrl() + "/celebrity/columnStageLs";
    }

    public static String columnCourseListUrl() {
        return getFrontApiUrl() + "/celebrity/columnCourseLs";
    }

    /**
     * 搜索框热词条
     */
    public static String searchKeyListUrl() {
        // searchConfig near the end forwards here.
        return getFrontApiUrl() + "/search/searchKeyLs";
    }

    // ---- names that ApiRequests uses for the addresses above, and the few it needs besides ----

    /** Asset holding the trust store of the server certificates (read by ApiRequests.createSslContext). */
    public static String certificateAsset = "certs/server.bks";

    /**
     * Each getter from here to verifyMobileUrl only calls an earlier getter, so it returns the
     * same string at the same moment and follows switchHost in the same way. Editing the earlier
     * path changes the alias too.
     */
    public static String appDetail() {
        return appsInfoUrl();
    }

    public static String appList() {
        return appsListUrl();
    }

    public static String appSubmit() {
        return submitAppsInfoUrl();
    }

    public static String changePasswordUrl() {
        return userPwdUrl();
    }

    public static String columnInfo() {
        return columnDetailUrl();
    }

    public static String columnItems() {
        return columnCourseListUrl();
    }

    public static String columnSearch() {
        return columnListUrl();
    }

    public static String commentUrl() {
        return postCommentToSubjectUrl();
    }

    public static String comments() {
        return workbenchCommentListUrl();
    }

    public static String copyUsers() {
        return ccUserListUrl();
    }

    public static String courseItemStateUrl() {
        return writeCourseHistoryUrl();
    }

    public static String departmentUsers() {
        return structureUsersUrl();
    }

    public static String departments() {
        return departmentInfoUrl();
    }

    public static String doneSubmissions() {
        return mySubmitListUrl();
    }

    public static String extraColumns() {
        return topColumnListUrl();
    }

    public static String frequentContacts() {
        return recentContactUrl();
    }

    public static String integralBriefUrl() {
        return myIntegralBriefUrl();
    }

    public static String loginUrl() {
        return loginUnpUrl();
    }

    public static String memberSearch() {
        return searchUserUrl();
    }

    public static String orgStructure() {
        return structureUrl();
    }

    public static String orgSubjectsUrl() {
        return myPostedSubjectsUrl();
    }

    public static String pendingSubmissions() {
        return myReceiveListUrl();
    }

    public static String ranking() {
        return rankUrl();
    }

    public static String readUsers() {
        return readUserListUrl();
    }

    public static String refuse() {
        return submitRefuseUrl();
    }

    public static String replyComment() {
        return replyWorkbenchCommentUrl();
    }

    public static String resultStatistics() {
        return mySubmitResultUrl();
    }

    public static String reviewUsers() {
        return scoreUserListUrl();
    }

    /**
     * Forwards to searchMorestStarUrl, so it returns /front/search/searchMorestStar rather than
     * the searchMorestAppraise path of searchAppraiseUrl.
     */
    public static String searchAppraiseListUrl() {
        return searchMorestStarUrl();
    }

    public static String searchConfig() {
        return searchKeyListUrl();
    }

    public static String selectedUsers() {
        return selectedUsersUrl();
    }

    public static String signRecordsUrl() {
        return signUserListUrl();
    }

    public static String smsLoginUrl() {
        return loginMncUrl();
    }

    public static String stageInfo() {
        return columnStageListUrl();
    }

    /**
     * Forwards to appsFormUrl, not appsInfoUrl; appDetail is the alias that returns appsInfoUrl.
     */
    public static String submissionDetail() {
        return appsFormUrl();
    }

    public static String submitComment() {
        return submitWorkbenchCommentUrl();
    }

    public static String submitScore() {
        return submitScoreUrl();
    }

    public static String taskDetailUrl() {
        return getTaskDetailUrl();
    }

    public static String taskListUrl() {
        return getTasksUrl();
    }

    public static String titleListUrl() {
        return getNewsUrl();
    }

    public static String verifyMobileUrl() {
        return checkCheckNumUrl();
    }

    /**
     * From here to the end the getters again build their own paths on getFrontApiUrl rather than
     * forwarding.
     */
    public static String appSwitches() {
        return getFrontApiUrl() + "/workbench/getAppSwitches";
    }

    public static String classMembersUrl() {
        return getFrontApiUrl() + "/classes/members";
    }

    public static String classScheduleUrl() {
        return getFrontApiUrl() + "/classes/schedule";
    }

    /**
     * The path segment is /cpq, unlike the /cpCpq prefix of the cp/cpq getters further up.
     */
    public static String cpCpqItemUrl() {
        return getFrontApiUrl() + "/cpq/getCpCpqItem";
    }

    public static String deviceUrl() {
        return getFrontApiUrl() + "/device/register";
    }

    /**
     * Sits under /search like getJudgeCompetencyAuthUrl, but with its own last segment,
     * checkCompetencyAuth.
     */
    public static String getCompetencyAuthCheckUrl() {
        return getFrontApiUrl() + "/search/checkCompetencyAuth";
    }

    public static String liveInfo() {
        return getFrontApiUrl() + "/liveManager/getLiveInfo";
    }

    public static String orgInfoUrl() {
        return getFrontApiUrl() + "/org/getOrgInfo";
    }

    public static String platformConfig() {
        return getFrontApiUrl() + "/workbench/getPlatformConfig";
    }

    public static String reviewStatus() {
        return getFrontApiUrl() + "/workbench/getReviewStatus";
    }

    public static String score() {
        return getFrontApiUrl() + "/workbench/getScore";
    }

    public static String submitParamsUrl() {
        return getFrontApiUrl() + "/common/submitParams";
    }

    public static String userConfigUrl() {
        return getFrontApiUrl() + "/user/getUserConfig";
    }

    /**
     * Under /user/getUserInfo, a separate address from myInfoUrl, which is /personalCenter/myInfo.
     */
    public static String userInfoUrl() {
        return getFrontApiUrl() + "/user/getUserInfo";
    }
}
